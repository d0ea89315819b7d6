# Unzips the androidx AARs' classes into target/classes and runs Debian's aapt over the project's
# res/assets and the AARs' res to make R for the project and each androidx package.
set -e
T=${1:-target} M=src/main
rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M $M/AndroidManifest.xml -S $M/res $S -A $M/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$(pwd)/$M/AndroidManifest.xml
android_custom_package=com.elvenor.advlib
EOP
