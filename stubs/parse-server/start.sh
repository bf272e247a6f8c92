#!/bin/bash
# Starts the stand-in Parse server for this project (the app's server can't be had here): the
# real parse-server from npm on a PostgreSQL cluster of its own (127.0.0.1:5433), node on
# 127.0.0.1:1337 (/parse) and 127.0.0.1:80 (probe, placeholder images), seeded afresh each start.
# Installs what the machine lacks. `start.sh stop` stops both. Runtime data: /tmp/vampirer-parse.
# Master key (loopback only): stand-in-master-key. A test changes a row's tag with
#   curl -X PUT -H 'X-Parse-Application-Id: YOUR_PARSE_APP_ID' -H 'X-Parse-Master-Key: stand-in-master-key' \
#     -H 'Content-Type: application/json' -d '{"jsonChangeTag":"v2"}' http://127.0.0.1:1337/parse/classes/AppXML/ref1133
set -e
cd "$(dirname "$0")"
RUN=/tmp/vampirer-parse
export MASTER_KEY=stand-in-master-key DATABASE_URI=postgres://parse:parse@127.0.0.1:5433/parse
pgbin() { ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1; }

PID=$(cat $RUN/node.pid 2>/dev/null || true)
if [ -n "$PID" ] && grep -qs server.js /proc/$PID/cmdline; then
  kill $PID && for i in $(seq 50); do kill -0 $PID 2>/dev/null || break; sleep 0.1; done
fi
rm -f $RUN/node.pid
BIN=$(pgbin)
if [ "$1" = stop ]; then
  [ -d $RUN/pg ] && runuser -u postgres -- $BIN/pg_ctl -D $RUN/pg -w stop -m fast
  exit 0
fi

if [ -z "$BIN" ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
  BIN=$(pgbin)
fi
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund

mkdir -p $RUN
if [ ! -f $RUN/pg/PG_VERSION ]; then
  install -d -o postgres -m 700 $RUN/pg
  runuser -u postgres -- $BIN/initdb -D $RUN/pg -U postgres -A trust >/dev/null
fi
if ! runuser -u postgres -- $BIN/pg_ctl -D $RUN/pg status >/dev/null; then
  runuser -u postgres -- $BIN/pg_ctl -D $RUN/pg -l $RUN/pg/log -w start \
    -o "-p 5433 -c listen_addresses=127.0.0.1 -c unix_socket_directories=$RUN/pg"
fi
psql() { PGOPTIONS='-c client_min_messages=warning' $BIN/psql -h 127.0.0.1 -p 5433 -U postgres -qtA "$@"; }
psql -c "SELECT 1 FROM pg_roles WHERE rolname = 'parse'" | grep -q 1 || psql -c "CREATE ROLE parse LOGIN PASSWORD 'parse'"
psql -c "DROP DATABASE IF EXISTS parse" -c "CREATE DATABASE parse OWNER parse"

rm -rf $RUN/files
(cd $RUN; nohup node "$OLDPWD/server.js" >server.log 2>&1 & echo $! >node.pid)
node seed.js && kill -0 $(cat $RUN/node.pid) || { tail -20 $RUN/server.log; exit 1; }
