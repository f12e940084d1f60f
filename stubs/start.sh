#!/bin/bash
# Starts the app under Robolectric with the server stand-in (see README.md). The page's calls are read
# from standard input, one a line. Extra arguments go to the JVM, e.g. -Dstandin.pay=web for the web pay route.
set -e
cd "$(dirname "$0")/.."
B=${BUILD_DIR:-$PWD/target}
mvn -q -B -DbuildDir="$B" test-compile </dev/null >&2
mvn -q -B -DbuildDir="$B" dependency:build-classpath -Dmdep.outputFile="$B/classpath.txt" </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
	-Djavax.net.ssl.trustStore="$B/standin.jks" -Djavax.net.ssl.trustStorePassword=changeit -Dstandin.verbose=true "$@" \
	-cp "$B/test-classes:$B/classes:$(cat "$B/classpath.txt")" org.junit.runner.JUnitCore standin.StartApp
