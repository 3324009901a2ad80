#!/bin/bash
# Stand-in for the UPS network card's web server (a device, not rebuilt): serves this folder
# (the page, the jar and javadata.htm) on 127.0.0.1 and opens the monitor applet in its host,
# IcedTea-Web. Build first (mvn -B package).
# Usage: stubs/ups-card/start.sh [P_Meter|P_Chart|P_3Meter|P_3Chart|P_13Meter|P_13Chart]
# The port is UPS_CARD_PORT, 8080 when unset.
set -e
here=$(cd "$(dirname "$0")" && pwd)
port=${UPS_CARD_PORT:-8080}
panel=${1:-P_Meter}
cp "$here/../../target/ups-monitor.jar" "$here/"
page=monitor.jnlp
if [ "$port" != 8080 ]; then
  page=monitor-$port.jnlp
  sed "s#127.0.0.1:8080/#127.0.0.1:$port/#" "$here/monitor.jnlp" > "$here/$page"
fi
python3 -m http.server --bind 127.0.0.1 --directory "$here" "$port" &
server=$!
trap 'kill $server' EXIT
sleep 1
javaws -Xnofork -param "$panel=1" -jnlp "http://127.0.0.1:$port/$page"
