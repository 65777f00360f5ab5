package io.flutter.embedding.android

/** Stand-in for Flutter's render modes (Flutter can't be had here): how a Flutter view draws; the app names them. */
enum class RenderMode {
    surface, texture, image
}
