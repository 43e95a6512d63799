#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes, res/ for aapt), then makes R for the app, for
# every AAR package and for the extra packages the code reads, and the resource table Robolectric
# loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar
pkgs="com.melveren.mvplibrary:com.dangbei.edeviceid"
res=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $t/classes; fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g; s/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +
    fi
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
done
# Robolectric's own AAR dependencies (androidx.test) go onto the test classpath.
for aar in $t/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d $t/aar/test && unzip -qo $t/aar/test/classes.jar -d $t/test-classes
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$pkgs" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.galnelio.db.xxtbpy
PROPS

# The TLS key of the server stand-in (https://www.tvlearn.example/ through the hosts file); the
# tests trust it as their trust store.
if [ ! -f $t/stub.p12 ]; then
  keytool -genkeypair -alias stub -keyalg RSA -dname CN=www.tvlearn.example -ext SAN=dns:www.tvlearn.example \
    -storetype PKCS12 -keystore $t/stub.p12 -storepass changeit -keypass changeit -validity 3650 2>/dev/null
fi
