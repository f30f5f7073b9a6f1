#!/usr/bin/env bash
# Copies src/main/java to <build>/java-main, less the files and folders listed in
# tools/excluded-sources.txt (paths relative to src/main/java; '#' starts a comment).
# kotlinc and javac compile the copy (pom.xml: sourceDirectory).
# usage: mirror-sources.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2/java-main
rm -rf "$out"; mkdir -p "$out"
cp -a "$base/src/main/java/." "$out/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/tools/excluded-sources.txt" | while read -r path; do
  [ -n "$path" ] || continue
  [ -e "$out/$path" ] || { echo "excluded-sources.txt: no such path: $path" >&2; exit 1; }
  rm -rf "${out:?}/$path"
done
