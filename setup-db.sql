-- One-time database setup (run as MariaDB's root): the NestedDS service's database, its tests' database,
-- and the database that 002_zenleria's backup test dumps and restores, each with a user that has a password.
CREATE DATABASE IF NOT EXISTS nesteddataset CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS nesteddataset_test CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS zenleria_test CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'nesteddataset'@'%' IDENTIFIED BY 'nesteddataset';
GRANT ALL ON nesteddataset.* TO 'nesteddataset'@'%';
GRANT ALL ON nesteddataset_test.* TO 'nesteddataset'@'%';
CREATE USER IF NOT EXISTS 'zenleria'@'%' IDENTIFIED BY 'zenleria';
GRANT ALL ON zenleria_test.* TO 'zenleria'@'%';
