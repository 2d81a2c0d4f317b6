#!/usr/bin/env bash
# Starts the backend stand-in, then the app from its launcher under Robolectric (the "device").
# Commands on stdin, one a line: click <id> [n|text] | tap <id> <x%> | type <id> <text> | back
#   | wait <ms> | screen | scroll <id> [up] | shot <file.png> | launch | quit   (end of input = quit)
# Usage: bash start.sh [--no-backend] [--reset] [< commands.txt]
# The app's data (preferences, databases) stays in target/device between starts; --reset wipes it.
# Settings: BACKEND_PORT (default 18080), GRAPHICS=LEGACY|NATIVE, MVN_OPTS_EXTRA.
# Logs: target/backend.log (backend), target/logcat.txt (the app's android.util.Log).
set -euo pipefail
cd "$(dirname "$0")"
ROOT=$(pwd)
BACKEND=1
for a in "$@"; do
  case "$a" in
    --no-backend) BACKEND=0 ;;
    --reset) rm -rf target/device ;;
    *) echo "usage: bash start.sh [--no-backend] [--reset]" >&2; exit 2 ;;
  esac
done
PORT=${BACKEND_PORT:-18080}
STUBS_DATA="$ROOT/stubs/data"
if [ "$PORT" != 18080 ]; then # a copy of the data with every port (backend, Firestore's URL, nodes) moved alike
  OFF=$((PORT - 18080)); mkdir -p target/stubs-data
  for f in stubs/data/*; do
    perl -pe "s/127\.0\.0\.1:18080/127.0.0.1:$PORT/g; s/(\"port\": )(\d+)/\$1.(\$2+$OFF)/ge" "$f" > "target/stubs-data/$(basename "$f")"
  done
  STUBS_DATA="$ROOT/target/stubs-data"
fi
export BACKEND_PORT=$PORT STUBS_DATA
log() { echo "[start] $*" >&2; }

# 1. build if anything changed since the last build (offline first, online if artifacts are missing)
STAMP=target/.start-built
if [ ! -f "$STAMP" ] || [ ! -f target/test-classes/app/host/DeviceHost.class ] \
   || [ -n "$(find pom.xml build src stubs/java -newer "$STAMP" -type f 2>/dev/null | head -1)" ]; then
  log "building (mvn test-compile)..."
  mkdir -p target
  if ! mvn -o -q test-compile ${MVN_OPTS_EXTRA:-} > target/build.log 2>&1; then
    if grep -q "offline" target/build.log; then
      log "offline build is missing artifacts; retrying online..."
      mvn -q test-compile ${MVN_OPTS_EXTRA:-} > target/build.log 2>&1 || { cat target/build.log >&2; exit 1; }
    else
      grep -E "ERROR|error:" target/build.log | head -40 >&2; log "build failed (full log: target/build.log)"; exit 1
    fi
  fi
  rm -f target/cp.txt target/cp-runtime.txt
  touch "$STAMP"
fi
cpfile() { # $1 file, $2 scope
  [ -s "$1" ] && [ "$1" -nt pom.xml ] && return 0
  mvn -o -q dependency:build-classpath -Dmdep.outputFile="$1" -DincludeScope="$2" > target/cp.log 2>&1 \
    || mvn -q dependency:build-classpath -Dmdep.outputFile="$1" -DincludeScope="$2" > target/cp.log 2>&1 \
    || { cat target/cp.log >&2; exit 1; }
}
cpfile target/cp.txt test
cpfile target/cp-runtime.txt runtime

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }

# 2. the backend stand-in, stopped when this script ends
BPID=
cleanup() { if [ -n "$BPID" ]; then kill "$BPID" 2>/dev/null || true; wait "$BPID" 2>/dev/null || true; fi; }
trap cleanup EXIT
trap 'exit 130' INT TERM
if [ "$BACKEND" = 1 ]; then
  if port_open; then log "port $PORT is already in use (an old backend?); stop it or set BACKEND_PORT"; exit 1; fi
  java -Dbackend.port="$PORT" -Dstubs.data="$STUBS_DATA" -cp "target/classes:$(cat target/cp-runtime.txt)" \
    stubs.backend.BackendServer > target/backend.log 2>&1 &
  BPID=$!
  for _ in $(seq 1 150); do
    port_open && break
    kill -0 "$BPID" 2>/dev/null || { log "backend exited:"; tail -20 target/backend.log >&2; exit 1; }
    sleep 0.2
  done
  port_open || { log "backend did not open port $PORT"; tail -20 target/backend.log >&2; exit 1; }
  log "backend listening on 127.0.0.1:$PORT (log: target/backend.log)"
else
  log "no backend (--no-backend)"
fi

# 3. the app on the Robolectric device; stdin goes to it
GRAPHICS=${GRAPHICS:-$([ "$(uname -m)" = x86_64 ] && echo NATIVE || echo LEGACY)}
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode="$GRAPHICS" \
  -Drobolectric.logging="$ROOT/target/logcat.txt" -Dbackend.port="$PORT" -Dstubs.data="$STUBS_DATA" \
  -Ddevice.data="$ROOT/target/device" -cp "target/test-classes:target/classes:$(cat target/cp.txt)" org.junit.runner.JUnitCore app.host.DeviceHost \
  2> >(grep --line-buffered -v '; Matching wrappers: ' >&2) # Robolectric prints a line per broadcast
