#!/usr/bin/env bash
# The README's start command: the local server with the demo data, then the app's launcher activity
# under Robolectric (src/test/.../AppLauncher). An e-mail as argument logs in with it first.
set -euo pipefail
cd "$(dirname "$0")/.."
bash server/parse.sh demo
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dredirect=false ${1:+-Demail=$1}
