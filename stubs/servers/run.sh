#!/bin/sh
# Starts the stand-in licence and update servers on 127.0.0.1 (StandInServers.java, compiled by the
# java source launcher). Usage: stubs/servers/run.sh [port] [newest-version]
# Default port 8765; the newest version defaults to the first <number> of easydoc-history.xml.
# Point the program at it with -Deasydoc.server=http://127.0.0.1:PORT
dir=$(cd "$(dirname "$0")" && pwd)
exec java -Dstandin.dir="$dir" "$dir/StandInServers.java" "${1:-8765}" ${2:+"$2"}
