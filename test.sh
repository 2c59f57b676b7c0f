#!/usr/bin/env bash
# Builds both programs and runs every test. Installs Debian's mariadb-server and xvfb where they
# are missing, starts a private MariaDB on localhost:3306 with 002_server/dbz.sql loaded, runs the
# Maven tests under Xvfb with the sound stand-in from stubs/, and stops that MariaDB again.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null || ! command -v xvfb-run >/dev/null || ! command -v xauth >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server xvfb xauth >/dev/null
fi

db=$(mktemp -d)
chmod 755 "$db"
mariadb-install-db --no-defaults --user=root --datadir="$db/data" >/dev/null
mariadbd --no-defaults --user=root --datadir="$db/data" --socket="$db/sock" \
  --bind-address=127.0.0.1 --port=3306 --log-error="$db/error.log" &
pid=$!
trap 'kill $pid; wait $pid || true; rm -rf "$db"' EXIT
for _ in $(seq 60); do
  mariadb --no-defaults --socket="$db/sock" -u root -e 'SELECT 1' >/dev/null 2>&1 && break
  kill -0 $pid 2>/dev/null || { cat "$db/error.log"; exit 1; }
  sleep 1
done
mariadb --no-defaults --socket="$db/sock" -u root < 002_server/dbz.sql

export ALSA_CONFIG_PATH="$PWD/stubs/asound.conf"
export JAVA_TOOL_OPTIONS="-Dfile.encoding=UTF-8"
xvfb-run -a -s "-screen 0 1024x768x24" mvn -B test "$@"
