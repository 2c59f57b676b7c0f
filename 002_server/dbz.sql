-- De database van de DBZ-server: de login uit database.properties, de spelers en de kaarten.
CREATE DATABASE IF NOT EXISTS dbz CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'dbz'@'localhost' IDENTIFIED BY 'dbz';
GRANT ALL PRIVILEGES ON dbz.* TO 'dbz'@'localhost';
USE dbz;

CREATE TABLE IF NOT EXISTS tblplayer (
  Username VARCHAR(50) NOT NULL PRIMARY KEY,
  Password CHAR(64) NOT NULL,
  Email VARCHAR(100) NOT NULL,
  Score INT NOT NULL DEFAULT 0,
  Status VARCHAR(10) NOT NULL DEFAULT 'Offline'
);

-- Elke wereld is hetzelfde raster van 9 x 7 vakjes, Location 'kolom,rij', in dezelfde volgorde.
CREATE TABLE IF NOT EXISTS tbllocaties (
  ID INT AUTO_INCREMENT PRIMARY KEY,
  Wereld INT NOT NULL,
  Location VARCHAR(5) NOT NULL,
  Content VARCHAR(20) NOT NULL
);
DELETE FROM tbllocaties;
INSERT INTO tbllocaties (Wereld, Location, Content)
  SELECT w.seq, CONCAT(k.seq, ',', r.seq), 'grass'
  FROM seq_1_to_7 w, seq_0_to_6 r, seq_0_to_8 k
  ORDER BY w.seq, r.seq, k.seq;
