#!/bin/sh
# usage: sh android-res.sh BASEDIR BUILDDIR   env: AAPT, FRAMEWORK_RES, JAR
set -eu
B=$1; T=$2
AAPT=${AAPT:-aapt}; FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}; JAR=${JAR:-jar}
for kind in aar test-aar; do                      # 1. unpack AARs
  rm -rf "$T/$kind"; mkdir -p "$T/$kind"
  for f in "$T/${kind}s"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/$kind/$(basename "$f" .aar)"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$f")
  done
done
# 2. aapt1 rejects <id name=..> (lifecycle>=2.3, savedstate>=1.1)
find "$T/aar" -path '*/res/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' {} +
# 3. stub android:lStar (API 31; core>=1.7), absent from API-29 framework-res
S="$T/lstar-stub"; mkdir -p "$S/res/values"
echo '<manifest package="android"/>' > "$S/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$S/res/values/attrs.xml"
"$AAPT" package -f -x -M "$S/AndroidManifest.xml" -S "$S/res" -F "$S.apk"
# 4. app res first (wins), AAR res as overlays; R.java for each package
set -- -S "$B/src/main/res"; pk="it.evroza.xpay"
for d in "$T"/aar/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  set -- "$@" -S "$d/res"
  pk="$pk${pk:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay --no-crunch -M "$B/src/main/AndroidManifest.xml" "$@" \
  -I "$FW" -I "$S.apk" -J "$T/generated-sources/r" --extra-packages "$pk" -F "$T/resources.ap_"
