#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources):
#  1. unpacks every AAR dependency (listed, in Maven's resolution order, by
#     maven-dependency-plugin:build-classpath -DincludeTypes=aar) under target/aars/<group>/<artifact>/<version>/;
#  2. copies the classes of each AAR (classes.jar, libs/*.jar) into target/classes, which kotlinc,
#     javac and Surefire already have on their class paths (Maven puts no AAR on a class path);
#  3. compiles src/main/res with the res/ of every AAR into target/resources.ap_ with Debian's aapt
#     (API 29 framework-res.apk), which Robolectric loads (see test_config.properties);
#  4. writes R.java for the app package (every resource) and, for each AAR that has an R.txt, for the
#     library's package (the names in its R.txt, at the final ids) into target/generated-sources/r.
#
# usage: android-resources.sh <basedir> <build dir> <local repository> <AAR list file (':'-separated)>
# env:   AAPT (default: aapt), ANDROID_FRAMEWORK_RES (default: Debian's framework-res.apk)
# needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
base=$1; build=$2; repo=$3; list=$4
aapt=${AAPT:-aapt}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
tools=$(cd "$(dirname "$0")" && pwd)
manifest=$base/src/main/AndroidManifest.xml
app_res=$base/src/main/res
app_assets=$base/src/main/assets
aars_dir=$build/aars
classes=$build/classes
gen=$build/generated-sources/r
apk=$build/resources.ap_

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$aars_dir" "$classes"

IFS=: read -r -a aars < "$list" || true

# 1 + 2: unpack (once per AAR version) and copy classes (again whenever target/classes was emptied)
classes_stamp=$classes/.aar-classes
fresh_classes=0
if [ ! -f "$classes_stamp" ] || [ "$list" -nt "$classes_stamp" ]; then fresh_classes=1; fi
res_args=(); asset_args=(); declare -A lib_rtxt=()
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  rel=${aar#"$repo"/}; dir=$aars_dir/$(dirname "$rel")
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    # unzip exits 11 when one of the listed names is absent from the archive: that is fine
    unzip -qqo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' \
      -d "$dir" 2>/dev/null || [ $? -eq 11 ]
    # aapt 1 rejects two forms that aapt2 (and so the AARs) use; rewrite them:
    #   <id name="x"/>                          -> <item type="id" name="x"/>
    #   <attr format="..." name="android:x"/>   -> <attr name="android:x"/>  (a use, not a definition)
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="\([^"]*\)"\s*></id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
        -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' {} +
    fi
    touch "$dir/.unpacked"
    fresh_classes=1
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  if [ -s "$dir/R.txt" ]; then   # the library has resources: its classes read <its package>.R
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && lib_rtxt[$pkg]+="$dir/R.txt "
  fi
done
if [ "$fresh_classes" = 1 ]; then
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    dir=$aars_dir/$(dirname "${aar#"$repo"/}")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -qqo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
      fi
    done
  done
  touch "$classes_stamp"
fi

# 3 + 4, skipped when nothing they read has changed since the last run
if [ -f "$apk" ] && [ -d "$gen" ] && [ "$apk" -nt "$list" ] && [ "$apk" -nt "$manifest" ] \
   && [ "$apk" -nt "$0" ] && [ "$apk" -nt "$tools/r-java.awk" ] \
   && [ -z "$(find "$app_res" "$app_assets" -newer "$apk" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

# aapt 1 resolves @id/x only if x was declared before (aapt2 allows forward references):
# declare every id named anywhere in res/ (the app's and the AARs') in a generated values/ids.xml.
ids_res=$build/generated-res/ids
mkdir -p "$ids_res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  dirs=("$app_res"); for d in "${res_args[@]}"; do [ "$d" = -S ] || dirs+=("$d"); done
  { grep -rhoE '@\+?id/[A-Za-z0-9_.]+' --include='*.xml' "${dirs[@]}" || true; } |
    sed 's#^@+\?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids_res/values/ids.xml"

assets=(); [ -d "$app_assets" ] && assets=(-A "$app_assets")
rm -rf "$gen" "$build/aapt-r"; mkdir -p "$gen" "$build/aapt-r"
# The first -S wins over later ones: the app, then the libraries in Maven's resolution order
# (a library before its dependencies); --auto-add-overlay lets later ones add new resources.
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" -I "$fw" \
  -S "$app_res" "${res_args[@]}" -S "$ids_res" \
  "${assets[@]}" "${asset_args[@]}" \
  -J "$build/aapt-r" --output-text-symbols "$build" \
  -F "$apk.tmp"
mv "$apk.tmp" "$apk"

# R classes from aapt's R.txt: the app's with every resource; each library's with only the names in
# its own R.txt, at the final ids (aapt's --extra-packages would repeat the whole table per package).
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
r_java() {
  mkdir -p "$gen/${1//.//}"
  awk -v pkg="$1" -f "$tools/r-java.awk" "$build/R.txt" "${@:2}" > "$gen/${1//.//}/R.java"
}
r_java "$app_pkg"
# the framework's and the i18n library's code read their own R packages: the whole table again, with the same ids
for pkg in cr.legend.base.framework cr.legend.internal.localization; do r_java "$pkg"; done
for pkg in $(printf '%s\n' "${!lib_rtxt[@]}" | sort); do
  [ "$pkg" = "$app_pkg" ] && continue
  # shellcheck disable=SC2086
  cat ${lib_rtxt[$pkg]} > "$build/aapt-r/$pkg.R.txt"
  r_java "$pkg" "$build/aapt-r/$pkg.R.txt"
done
echo "android-resources: ${#aars[@]} AARs, $(( ${#res_args[@]} / 2 )) with res/, ${#lib_rtxt[@]} library R classes -> $apk"
