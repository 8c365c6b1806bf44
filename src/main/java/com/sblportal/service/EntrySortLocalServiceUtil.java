/*
 * Reads a category's web content as EntrySort objects in two ways, both through _getEntries.
 * getAllEntry reads the asset tables, and getSortedEntry reads the priorities saved in EntrySort.
 * getAllEntrySort merges a comma-separated order with getAllEntry: the listed entries come first
 * and the rest follow in publish-date order.
 */
package com.sblportal.service;

import com.liferay.journal.model.JournalArticle;
import com.liferay.portal.kernel.dao.jdbc.DataAccess;
import com.liferay.portal.kernel.util.StringUtil;
import com.sblportal.model.EntrySort;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of a category's web content: the EntrySort table holds the order set for it, and the
 * portal's asset tables hold all of its web content.
 */
public class EntrySortLocalServiceUtil {

	/**
	 * Counts only asset entries whose class name is JournalArticle, with the newest publishDate
	 * first. The result is an empty list if the category has none.
	 */
	public static List<EntrySort> getAllEntry(long categoryId)
		throws Exception {

		return _getEntries(
			"select e.classPK from AssetEntry e inner join " +
				"AssetEntryAssetCategoryRel r on r.assetEntryId = " +
					"e.entryId inner join ClassName_ c on c.classNameId = " +
						"e.classNameId where r.assetCategoryId = ? and " +
							"c.value = ? order by e.publishDate desc",
			categoryId, JournalArticle.class.getName());
	}

	public static List<EntrySort> getAllEntrySort(
			String sortOrder, long categoryId)
		throws Exception {

		List<EntrySort> entries = getAllEntry(categoryId);

		List<EntrySort> sortedEntries = new ArrayList<EntrySort>();

		// The loop walks the order, not the entries. For example, sortOrder "7,3" over entries
		// [3,5,7] gives [7,3], and IDs that are not in the category add nothing.
		for (long classPK : StringUtil.split(sortOrder, 0L)) {
			for (EntrySort entry : entries) {
				if (entry.getClassPK() == classPK) {
					sortedEntries.add(entry);
				}
			}
		}

		// EntrySort has no equals, so removeAll drops entries by identity; this works because
		// sortedEntries holds the same objects. [3,5,7] leaves [5], which is appended to give
		// [7,3,5].
		entries.removeAll(sortedEntries);

		sortedEntries.addAll(entries);

		return sortedEntries;
	}

	public static List<EntrySort> getSortedEntry(long categoryId)
		throws Exception {

		return _getEntries(
			"select classPK from EntrySort where categoryId = ? order by " +
				"priority",
			categoryId);
	}

	/**
	 * Binds params in order to the 1-based placeholders of sql. Each connection, statement and
	 * result set is closed even when a call throws.
	 */
	private static List<EntrySort> _getEntries(String sql, Object... params)
		throws Exception {

		List<EntrySort> entries = new ArrayList<EntrySort>();

		try (Connection con = DataAccess.getConnection();
			PreparedStatement ps = con.prepareStatement(sql)) {

			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}

			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					entries.add(new EntrySort(rs.getLong("classPK")));
				}
			}
		}

		return entries;
	}

}
