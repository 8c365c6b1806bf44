/*
 * Loads every Menu row into Menu objects on a connection that is closed after each call. Ordering
 * by id after priority keeps rows of equal priority in a fixed order.
 */
package com.sblportal.service;

import com.liferay.portal.kernel.dao.jdbc.DataAccess;
import com.sblportal.model.Menu;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the Menu table from the portal's database.
 */
public class MenuLocalServiceUtil {

	public static List<Menu> getListSorted() throws Exception {
		List<Menu> menus = new ArrayList<Menu>();

		try (Connection con = DataAccess.getConnection();
			PreparedStatement ps = con.prepareStatement(
				"select * from Menu order by priority, id");
			ResultSet rs = ps.executeQuery()) {

			while (rs.next()) {
				menus.add(new Menu(rs));
			}
		}

		return menus;
	}

}
