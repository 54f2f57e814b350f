#!/usr/bin/env bash
# Starts the program: the RabbitMQ broker (tools/broker.sh), then com.cyvara.tools.AppLauncher, which
# starts the backend stand-in (stubs/server) on 127.0.0.1, points the app at it and runs the app's
# launcher activity under Robolectric, printing each screen it shows.
# Usage: bash tools/start.sh [-Dlaunch.account=admin -Dlaunch.password=123456 [-Dlaunch.logout=true]]
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/broker.sh start
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp-test.txt
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false "$@" \
    -cp "target/test-classes:target/classes:$(cat target/cp-test.txt)" com.cyvara.tools.AppLauncher
