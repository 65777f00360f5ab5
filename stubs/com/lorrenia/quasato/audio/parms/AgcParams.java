// Stand-in for the audio engine's automatic gain control parameters (the engine is native code, not
// rebuilt); the recorder server keeps the object it is given.
package com.lorrenia.quasato.audio.parms;

public class AgcParams {
}
