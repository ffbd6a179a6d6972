#!/bin/sh
# The start: builds (without touching standard input), then runs the app under Robolectric; it reads one
# Unity message (JSON) per line from standard input and prints what comes back.
cd "$(dirname "$0")" && mvn -q test-compile </dev/null && exec mvn -q exec:java@run-app
