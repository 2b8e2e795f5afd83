#!/bin/bash
# Unpacks the AARs that copy-dependencies put in target/aar, adds their classes to target/classes,
# and links the app's resources with theirs: R classes for every package and target/app.ap_,
# which Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -e
cd target
packages=com.tortevo.mobile.fitnessfirst
res=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf $dir && unzip -qo $aar -d $dir
  [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d classes
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
  if [ -d $dir/res ]; then
    # Debian's aapt does not read <id name=".."/> in values
    find $dir/res -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $dir/res"
  fi
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $packages -J r -F app.ap_
javac -d classes $(find r -name R.java)
