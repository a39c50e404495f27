#!/bin/sh
# Rebuilds the databases of the bundled clean workspace (data/db) from the SQL files beside this
# script, with HSQLDB 2.7.3 itself, and makes the workspace folders. Run from anywhere:
#   sh dbsetup/build.sh            (HSQLDB_JAR=/path/hsqldb.jar to use another copy of the jar)
set -e
cd "$(dirname "$0")/.."
JAR=${HSQLDB_JAR:-$HOME/.m2/repository/org/hsqldb/hsqldb/2.7.3/hsqldb-2.7.3.jar}
[ -f "$JAR" ] || mvn -q dependency:get -Dartifact=org.hsqldb:hsqldb:2.7.3
DB=data/db
# the empty workspace folders; each holds an empty .gitkeep so that git keeps it (FileOps lists
# only files longer than 0 bytes)
for d in $DB/backup data/Folder/recycle data/Report data/resource data/log; do
    mkdir -p $d && touch $d/.gitkeep
done
rm -f $DB/*.script $DB/*.properties $DB/*.log $DB/*.lck
java -cp "$JAR" dbsetup/BuildDb.java $DB/easydoc dbsetup/easydoc.sql dbsetup/patch-rows.sql
for ext in quo inp inv int rec puo den pks ord epl gpl crd deb; do
    java -cp "$JAR" dbsetup/BuildDb.java $DB/$ext dbsetup/document-number.sql
done
rm -rf $DB/*.tmp
ls $DB
