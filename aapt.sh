#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aar, puts their classes
# into target/classes and makes with Debian's aapt:
#   target/generated-sources/r  R.java for the app and each library that has resources
#   target/app.ap_              compiled resources + assets (Robolectric reads it, see test_config.properties)
set -euo pipefail
T=$PWD/target; mkdir -p $T/classes $T/generated-sources/r
RES=(-S src/main/res); PKGS=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd $T/classes && jar xf "$j"); fi
  done
  if [ -n "$(ls -A "$d"/res 2>/dev/null)" ]; then
    RES+=(-S "$d"/res)
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)")
  fi
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/app.ap_
