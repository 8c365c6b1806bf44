/*
 * Holds one row of the Menu table, copied from the ResultSet's current row, so the caller must
 * call next() first and the row needs columns id, parentID, title, link and target.
 */
package com.sblportal.model;

import com.liferay.portal.kernel.util.GetterUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One row of the Menu table. A parentID of 0 marks a top-level item.
 */
public class Menu {

	public Menu(ResultSet rs) throws SQLException {
		_id = rs.getLong("id");
		_parentID = rs.getLong("parentID");
		_title = rs.getString("title");
		// A null link or target becomes an empty string. The title is kept as read, so it can be
		// null.
		_link = GetterUtil.getString(rs.getString("link"));
		_target = GetterUtil.getString(rs.getString("target"));
	}

	public long getId() {
		return _id;
	}

	public String getLink() {
		return _link;
	}

	public long getParentID() {
		return _parentID;
	}

	public String getTarget() {
		return _target;
	}

	public String getTitle() {
		return _title;
	}

	private final long _id;
	private final String _link;
	private final long _parentID;
	private final String _target;
	private final String _title;

}
