-- Stand-in for Liferay Portal 7.4's database: the portal tables the bundle reads, with the
-- portal's column names, and a JournalArticle table that holds the title and content itself.

create table ClassName_ (
	classNameId BIGINT not null primary key,
	value VARCHAR(200)
);

create table AssetEntry (
	entryId BIGINT not null primary key,
	groupId BIGINT,
	classNameId BIGINT,
	classPK BIGINT,
	visible BOOLEAN,
	publishDate TIMESTAMP
);

create table AssetEntryAssetCategoryRel (
	assetEntryId BIGINT not null,
	assetCategoryId BIGINT not null,
	priority INTEGER
);

create table JournalArticle (
	id_ BIGINT not null primary key,
	resourcePrimKey BIGINT,
	groupId BIGINT,
	articleId VARCHAR(75),
	version DOUBLE,
	title VARCHAR(400),
	content VARCHAR(10000),
	status INTEGER
);
