#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class output, links the
# app's resources with the AARs' through Debian's aapt (R sources and the resource apk Robolectric
# reads), and makes the stand-in server's key pair and the trust store the app trusts it through.
set -euo pipefail
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/keys"
res=() pkgs=""
for aar in "$T"/aars/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for aar in "$T"/test-aars/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*' >/dev/null 2>&1
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
if [ ! -f "$T/keys/truststore.jks" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$T/keys/server.p12" \
    -storepass standin -keypass standin -noprompt
  keytool -exportcert -alias standin -keystore "$T/keys/server.p12" -storepass standin -file "$T/keys/server.cer"
  keytool -importcert -alias standin -file "$T/keys/server.cer" -keystore "$T/keys/truststore.jks" \
    -storetype JKS -storepass standin -noprompt
fi
