DROP TABLE IF EXISTS nesteddataset;
CREATE TABLE nesteddataset (
	id CHAR(16) NOT NULL PRIMARY KEY,
	pid CHAR(16) NOT NULL DEFAULT '0',
	sort INT NOT NULL DEFAULT 0,
	type VARCHAR(16),
	value VARCHAR(255),
	envalue VARCHAR(255),
	icon VARCHAR(255),
	moveRestrict VARCHAR(16),
	remark VARCHAR(500),
	state CHAR(1) NOT NULL DEFAULT '0',
	extdata TEXT,
	cid VARCHAR(64),
	KEY idx_pid (pid)
) DEFAULT CHARSET=utf8mb4;
INSERT INTO nesteddataset (id, pid, sort, type, value, envalue, state, cid) VALUES
	('e2r5t2633g456679', '0', 0, '1', '江苏省', 'jiangsu', '0', 'ubasbossservices_i88n9e3t6213b37f'),
	('c445042d799b1efa', '0', 1, '1', '浙江省', 'zhejiang', '0', 'ubasbossservices_i88n9e3t6213b37f'),
	('un4664f7y771e888', 'e2r5t2633g456679', 0, '1', '苏州市', 'suzhou', '0', 'ubasbossservices_i88n9e3t6213b37f'),
	('v2r5t3465r455632', 'e2r5t2633g456679', 1, '1', '无锡市', 'wuxi', '0', 'ubasbossservices_i88n9e3t6213b37f'),
	('f3d6a2477e835972', 'c445042d799b1efa', 0, '1', '杭州市', 'hangzhou', '0', 'ubasbossservices_i88n9e3t6213b37f');
