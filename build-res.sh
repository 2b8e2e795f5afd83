#!/bin/bash
# Puts the AARs' classes in target/classes; links the resources into R classes and app.ap_.
set -e
cd target
packages=com.tortevo.mobile.fitnessfirst
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf $dir && unzip -qo $aar -d $dir
  [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d classes
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
  [ -d $dir/res ] && find $dir/res -name 'values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + && res="$res -S $dir/res"
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $packages -J r -F app.ap_
javac -d classes $(find r -name R.java)
