package roomstate

import com.lorrenia.ktvlib.magicstage.bean.MagicStageScenePlayer

/**
 * The players standing on the magic stage's scene now (the focus page, MagicStageChangeFocusFragment, lists them). No
 * file holds it: written from that page's call. The stage's 3D scene would fill it; no scene is built, so nothing does.
 */
object FamilyRoomInteractionHolder {
    val stagePlayers = mutableListOf<MagicStageScenePlayer>()
}
