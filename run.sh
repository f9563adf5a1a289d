#!/bin/sh
# sh run.sh test   builds RemoteIME and runs all its tests
# sh run.sh start  starts RemoteIME (the manifest's launcher) under Robolectric with the stand-in
#                  box running; the scan lists the box, and the run prints the listed row
# Maven fetches everything online first; the run itself is offline, inside a private network
# namespace of its own, where the app may probe every host of its subnet (README: the network rule).
set -e
cd "$(dirname "$0")"
case "$1" in
  test) tests= ;;
  start) tests="-Dtest=SettingsScreenTest#emptyStoreScansAndListsTheAnsweringBox" ;;
  *) echo "usage: sh run.sh test|start" >&2; exit 2 ;;
esac
mvn -B -q test dependency:get -Dartifact=org.apache.maven.surefire:surefire-junit4:3.5.2 \
  -Dtest=NoSuchTest -Dsurefire.failIfNoSpecifiedTests=false
unshare -n sh -c "ip link set lo up && ip addr add 198.51.100.10/24 dev lo &&
  ip addr add 198.51.100.20/24 dev lo && mvn -o -B test $tests"
