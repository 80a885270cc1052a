#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project base directory,
# after maven-dependency-plugin has copied every AAR dependency into target/aars/.
#  1. explodes each AAR into target/aar/<name>/
#  2. unzips its classes.jar (and libs/*.jar) into target/classes, so javac and surefire see them
#  3. runs aapt once over app res + every AAR's res: R.java for the app and each library package
#     into target/generated-sources/r, and the resource apk (with assets) target/resources.ap_
set -euo pipefail
T=target
FRAMEWORK=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"
