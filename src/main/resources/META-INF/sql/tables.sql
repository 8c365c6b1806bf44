create table Menu (
	id BIGINT not null primary key,
	parentID BIGINT not null,
	title VARCHAR(255) not null,
	link VARCHAR(1024),
	target VARCHAR(20),
	priority INTEGER not null
);

create table EntrySort (
	categoryId BIGINT not null,
	classPK BIGINT not null,
	priority INTEGER not null,
	primary key (categoryId, classPK)
);
