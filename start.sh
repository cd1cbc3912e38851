#!/usr/bin/env bash
# Starts the program on its host: the API server replacement (stubs/server.js) on this machine,
# then the launcher activity under Robolectric (StartApp), which prints the screen it reaches and
# writes a screenshot under target/. Run it after the README's build command.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8080}
server=""
if ! curl -s -o /dev/null "http://localhost:$port/"; then
    PORT=$port node stubs/server.js > target/server.log 2>&1 &
    server=$!
    trap 'kill $server' EXIT
    for _ in $(seq 50); do curl -s -o /dev/null "http://localhost:$port/" && break; sleep 0.1; done
fi
mvn -B -q -o surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
