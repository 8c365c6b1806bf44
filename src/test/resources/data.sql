-- Example data: a two-level menu, web content of category 303614 in group 175039, a slogan, a clip.
insert into Menu values (1, 0, 'Home', '/home', '_self', 1), (2, 0, 'News', '/news', '_self', 2),
	(3, 2, 'Local', '/news/local', '_self', 2), (4, 2, 'World', '/news/world', '_blank', 1);
insert into ClassName_ values (10001, 'com.liferay.journal.model.JournalArticle');
insert into JournalArticle values (1, 501, 175039, 'N1', 1.0, 'Bridge opened', '', 0),
	(2, 502, 175039, 'N2', 1.0, 'Port expanded', '', 0), (3, 503, 175039, 'N3', 1.0, 'Old festival', '', 3),
	(4, 504, 175039, 'N/4', 1.0, 'Imported page', '', 0), (5, 505, 175039, 'N5', 1.0, 'School built', '', 0),
	(6, 601, 175039, 'SLOGAN-1', 1.0, 'Slogan', '<em>Serving the people</em>', 0),
	(7, 602, 175039, 'SLOGAN-2', 1.0, 'Slogan', '<em>A greener province</em>', 0),
	(8, 701, 175039, 'CLIP-1', 1.0, 'Clip', '<video src="/clips/harbour.mp4"></video>', 0);
insert into AssetEntry values (9001, 175039, 10001, 501, true, '2026-12-01 08:00:00'),
	(9002, 175039, 10001, 502, true, '2026-12-02 08:00:00'), (9003, 175039, 10001, 503, true, '2026-12-03 08:00:00'),
	(9004, 175039, 10001, 504, true, '2026-12-04 08:00:00'), (9005, 175039, 10001, 505, true, '2026-11-30 08:00:00');
insert into AssetEntryAssetCategoryRel values (9001, 303614, 0), (9002, 303614, 0), (9003, 303614, 0),
	(9004, 303614, 0), (9005, 303614, 0);
insert into EntrySort values (303614, 505, 1), (303614, 501, 2);
