#!/usr/bin/env bash
# The app's backend on this machine: a PostgreSQL cluster of its own (port 5433, run as the
# postgres user) and Parse Server from npm on http://127.0.0.1:1337/parse (config.json).
#   parse.sh start   starts both, waits for the server, creates the classes the app writes to
#   parse.sh demo    start, then replaces all data with the demo data (setup.js --demo)
#   parse.sh stop    stops both
set -euo pipefail
cd "$(dirname "$0")"
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
pgdata=/tmp/gfccernay-pgdata
as_postgres() { runuser -u postgres -- "$@"; }

start() {
    if ! as_postgres "$pgbin/pg_ctl" -D "$pgdata" status >/dev/null 2>&1; then
        if [ ! -f "$pgdata/PG_VERSION" ]; then
            mkdir -p "$pgdata" && chown postgres: "$pgdata"
            as_postgres "$pgbin/initdb" -D "$pgdata" -U postgres -A trust >/dev/null
        fi
        as_postgres "$pgbin/pg_ctl" -D "$pgdata" -l "$pgdata/server.log" -w \
            -o "-p 5433 -k /tmp -c listen_addresses=127.0.0.1" start >/dev/null
    fi
    psql -h 127.0.0.1 -p 5433 -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'parse'" | grep -q 1 \
        || psql -h 127.0.0.1 -p 5433 -U postgres -qc "CREATE DATABASE parse"
    if ! curl -sf http://127.0.0.1:1337/parse/health >/dev/null; then
        nohup node_modules/.bin/parse-server config.json > parse-server.log 2>&1 &
        echo $! > parse-server.pid
        for _ in $(seq 1 60); do
            curl -sf http://127.0.0.1:1337/parse/health >/dev/null && break
            sleep 1
        done
        curl -sf http://127.0.0.1:1337/parse/health >/dev/null || { cat parse-server.log; exit 1; }
    fi
    node setup.js
}

stop() {
    if [ -f parse-server.pid ]; then kill "$(cat parse-server.pid)" 2>/dev/null || true; rm -f parse-server.pid; fi
    as_postgres "$pgbin/pg_ctl" -D "$pgdata" -m fast stop >/dev/null 2>&1 || true
}

case "${1:-}" in
    start) start ;;
    demo) start; node setup.js --demo ;;
    stop) stop ;;
    *) echo "usage: $0 start|demo|stop" >&2; exit 2 ;;
esac
