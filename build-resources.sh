#!/bin/sh
# Compiles res/ and links it with assets/ and the manifest into target/resources.ap_, the resource
# APK that Robolectric reads. Every id keeps the value that R.java gives it.
# Usage: build-resources.sh FRAMEWORK_RES_APK TARGET_DIR
set -e
framework=$1
out=$2
mkdir -p "$out"
awk '/static final class/ { type = $5 }
     /int [A-Za-z0-9_]+=0x7f/ { sub(/;.*/, ""); split($5, kv, "=");
       print "no.priteria.cl:" type "/" kv[1] " = " kv[2] }' \
  src/main/java/no/priteria/cl/R.java > "$out/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$out/res-compiled.zip"
aapt2 link -o "$out/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
  -A src/main/assets --stable-ids "$out/stable-ids.txt" --auto-add-overlay "$out/res-compiled.zip"
