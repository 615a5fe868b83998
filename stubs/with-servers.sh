#!/usr/bin/env bash
# Starts the replacement backend (stubs/server) and the MQTT broker (Debian's mosquitto) on this
# machine, runs the given command, then stops both. The app reaches them through the setting
# flower.host=127.0.0.1 (see README).
set -u
cd "$(dirname "$0")/.."
host=${FLOWER_HOST:-127.0.0.1}   # another loopback address lets several runs share the machine
mkdir -p target
python3 stubs/server/server.py --host $host --port 80 2> target/server.log &
server=$!
printf 'listener 1883 %s\nallow_anonymous true\n' "$host" > target/mosquitto.conf
mosquitto -c target/mosquitto.conf > target/mosquitto.log 2>&1 &
broker=$!
trap 'kill $server $broker 2> /dev/null' EXIT
for i in $(seq 50); do
    (exec 3<> /dev/tcp/$host/80) 2> /dev/null && (exec 3<> /dev/tcp/$host/1883) 2> /dev/null && break
    sleep 0.2
done
"$@"
