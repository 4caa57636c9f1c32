#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that Maven copied to target/aar (their
# classes into target/classes, test ones into target/test-classes), links the app's resources and
# theirs with Debian's aapt into R sources and target/resources.ap_, and tells Robolectric where
# the manifest, resources and assets are.
set -euo pipefail
t=target
rm -rf $t/aar/x
mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for kind in main test; do
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    # test/ holds the main AARs too: those are unpacked once, as main ones.
    [ $kind = test ] && [ -f $t/aar/main/$(basename "$aar") ] && continue
    d=$t/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $kind = main ] && [ -d "$d/res" ]; then
      # aapt v1 rejects <id name=...> items and a format= on attrs that redefine android: ones.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' -e '/<attr[^>]*name="android:/ s/ format="[^"]*"//' {} +
      res+=(-S "$d/res")
      pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.example.wallpapersprojects
END
