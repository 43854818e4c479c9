#!/usr/bin/env bash
# Re-resolve the Android dependency closure (Gradle module metadata, like Gradle would) and rewrite
# the BEGIN/END android-deps block in pom.xml. Run after changing a version below; commit the pom.
cd "$(dirname "$0")/.." && POM=pom.xml exec python3 tools/resolve_android_deps.py \
  --bom androidx.compose:compose-bom:2026.09.00 \
  androidx.activity:activity-compose:1.13.0 \
  androidx.compose.material3:material3:1.4.0 \
  androidx.compose.material:material-icons-core:1.7.8 \
  androidx.compose.material:material-icons-extended:1.7.8 \
  androidx.compose.ui:ui:1.12.1 \
  androidx.compose.ui:ui-tooling-preview:1.12.1 \
  androidx.fragment:fragment:1.8.9 \
  androidx.appcompat:appcompat:1.8.0 \
  androidx.recyclerview:recyclerview:1.4.0 \
  androidx.viewpager:viewpager:1.0.0 \
  androidx.swiperefreshlayout:swiperefreshlayout:1.1.0 \
  androidx.constraintlayout:constraintlayout:2.2.1 \
  androidx.drawerlayout:drawerlayout:1.2.0 \
  com.google.android.material:material:1.4.0 \
  androidx.navigation3:navigation3-runtime:1.1.4 \
  androidx.navigation3:navigation3-ui:1.1.4 \
  androidx.lifecycle:lifecycle-viewmodel-navigation3:2.10.0 \
  androidx.lifecycle:lifecycle-viewmodel-compose:2.10.0 \
  androidx.savedstate:savedstate:1.4.0 \
  androidx.room:room-runtime:2.8.4 \
  androidx.sqlite:sqlite-bundled:2.6.2 \
  io.insert-koin:koin-android:4.2.2 \
  io.insert-koin:koin-compose:4.2.2 \
  io.insert-koin:koin-compose-viewmodel:4.2.2 \
  co.touchlab:kermit:2.2.0 \
  io.coil-kt.coil3:coil-compose:3.3.0 \
  io.coil-kt.coil3:coil-network-okhttp:3.3.0 \
  io.ktor:ktor-client-okhttp:3.3.3 \
  io.ktor:ktor-client-content-negotiation:3.3.3 \
  io.ktor:ktor-serialization-kotlinx-json:3.3.3 \
  io.ktor:ktor-client-websockets:3.3.3 \
  org.jetbrains.compose.components:components-resources:1.9.3 \
  org.jetbrains.compose.components:components-ui-tooling-preview:1.10.0 \
  com.github.bumptech.glide:glide:4.16.0 \
  com.google.code.gson:gson:2.13.2 \
  com.squareup.okhttp3:okhttp:5.2.1 \
  com.squareup.okhttp3:logging-interceptor:5.2.1 \
  com.squareup.retrofit2:retrofit:2.11.0 \
  com.squareup.retrofit2:converter-gson:2.11.0 \
  org.jetbrains.kotlinx:kotlinx-coroutines-android:1.11.0 \
  org.jetbrains.kotlinx:kotlinx-serialization-json:1.13.0 \
  org.jetbrains.kotlinx:kotlinx-datetime:0.7.1 \
  org.jetbrains.kotlin:kotlin-stdlib:2.4.21 \
  com.google.guava:guava:33.5.0-android \
  com.aliyun.dpa:oss-android-sdk:2.9.21 \
  com.umeng.umsdk:common:9.8.9 \
  com.umeng.umsdk:apm:1.8.0 \
  --test \
  io.ktor:ktor-server-cio:3.3.3 io.ktor:ktor-server-websockets:3.3.3 io.ktor:ktor-server-sse:3.3.3 \
  io.ktor:ktor-server-content-negotiation:3.3.3 \
  androidx.compose.ui:ui-test-junit4:1.12.1 \
  androidx.test:core:1.7.0 androidx.test.ext:junit:1.3.0 androidx.test.espresso:espresso-core:3.7.0 \
  androidx.test:monitor:1.8.0 \
  org.jetbrains.kotlinx:kotlinx-coroutines-test:1.11.0 \
  junit:junit:4.13.2
