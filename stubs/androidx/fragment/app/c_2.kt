// Stands in for the androidx.fragment class the code names c_2: a DialogFragment (the chat and
// rings modules' fragments shown over a page). The served androidx.fragment holds no class under this name.
package androidx.fragment.app

typealias c_2 = DialogFragment
