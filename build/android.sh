#!/bin/bash
# Puts the classes of the AAR dependencies on the class paths (Maven leaves AARs off them), makes
# R with Debian's aapt from src/main/res and the AARs' resources, tells Robolectric where the
# resources are, and makes the certificate of the stand-in server (stubs/server).
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aars $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for f in $t/aar/*.aar; do
  n=$(basename "$f" .aar) d=$t/aars/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  out=$t/classes
  case $n in
    androidx.test*) out=$t/test-classes ;;
    *) [ -d "$d/res" ] && res+=(-S "$d/res")
       pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)") ;;
  esac
  unzip -qo "$d/classes.jar" -d "$out"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/app.ap_ --custom-package com.jalralor.showcase \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# Manifest.java of the first commit already holds the permission that aapt writes again.
rm -f $t/generated-sources/r/com/jalralor/showcase/Manifest.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.jalralor.showcase\n' \
  "$PWD/$t/app.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
if [ ! -f $t/stub.jks ]; then
  hosts=$(awk '!/^#/ && NF > 1 {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
  keytool -genkeypair -keystore $t/stub.jks -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$hosts" >/dev/null 2>&1
fi
