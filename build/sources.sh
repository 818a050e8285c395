#!/usr/bin/env bash
# Copies src/main/java to target/src-main, less the files that keptout.txt names (one path a line,
# relative to the project root; '#' starts a comment). Both kotlinc and javac compile target/src-main.
#   args: <basedir> <target dir> <keptout.none: true builds every file>
set -euo pipefail
BASE=$1; T=$2; NONE=${3:-false}
OUT=$T/src-main
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
list=$T/keptout-files.txt
if [ "$NONE" = true ]; then : > "$list"; else
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's|^src/main/java/||' "$BASE/keptout.txt" | sort -u > "$list"
fi
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort | comm -23 - "$list" > "$T/built-files.txt"
tar -cf - -T "$T/built-files.txt" | tar -xf - -C "$OUT"
echo "sources: $(wc -l < "$T/built-files.txt") built, $(wc -l < "$list") kept out"
# The portal stand-in (package portal) is compiled with the tests only: a test source root of its own.
rm -rf "$T/src-portal"; mkdir -p "$T/src-portal"
cp -r "$BASE/stubs/portal" "$T/src-portal/portal"
