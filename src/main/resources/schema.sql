CREATE TABLE IF NOT EXISTS station_n (id_station INT PRIMARY KEY, station VARCHAR(50), tudu VARCHAR(6), km DOUBLE PRECISION, gps JAVA_OBJECT, v_segmentu CHAR(1), station20 VARCHAR(20), odstav_kol CHAR(1), makro CHAR(1));
CREATE TABLE IF NOT EXISTS railway_node$ (node_id INT PRIMARY KEY, node_name VARCHAR(50), node_type VARCHAR(20), active CHAR(1), partition_id INT, geometry JAVA_OBJECT, route VARCHAR(11), tudu VARCHAR(6), km DOUBLE PRECISION, kv CHAR(1));
CREATE TABLE IF NOT EXISTS railway_abs_node$ (node_id INT PRIMARY KEY, node_name VARCHAR(50), node_type VARCHAR(20), active CHAR(1), partition_id INT, geometry JAVA_OBJECT, route VARCHAR(11), tudu VARCHAR(6), km DOUBLE PRECISION, kv CHAR(1));
CREATE TABLE IF NOT EXISTS railway_mezo_node$ (node_id INT PRIMARY KEY, node_name VARCHAR(50), node_type VARCHAR(20), active CHAR(1), partition_id INT, geometry JAVA_OBJECT, hierarchy_level INT, supernode_sign CHAR(1));
CREATE TABLE IF NOT EXISTS railway_link$ (link_id INT PRIMARY KEY, link_name VARCHAR(50), start_node_id INT, end_node_id INT, link_type VARCHAR(20), active CHAR(1), link_level INT, geometry JAVA_OBJECT, cost INT);
CREATE TABLE IF NOT EXISTS railway_abs_link$ (link_id INT PRIMARY KEY, link_name VARCHAR(50), start_node_id INT, end_node_id INT, link_type VARCHAR(20), active CHAR(1), link_level INT, geometry JAVA_OBJECT, cost INT);
CREATE TABLE IF NOT EXISTS railway_mezo_link$ (link_id INT PRIMARY KEY, link_name VARCHAR(50), start_node_id INT, end_node_id INT, link_type VARCHAR(20), active CHAR(1), link_level INT, geometry JAVA_OBJECT);
CREATE TABLE IF NOT EXISTS supernode_binding (railway_middle_node_id INT, railway_node_id INT);
CREATE TABLE IF NOT EXISTS station_binding (railway_middle_node_id INT, railway_station_id INT);
