package midi

import com.lorrenia.quasato.general.recorder.performance.SMSongNote
import java.io.File

/**
 * Reads a standard MIDI file (the song's pitch guide) into its notes: each note's start and end
 * in milliseconds (by the file's tempo changes) and its pitch as the MIDI note number.
 * The tone setting (CheckToneInfoBean) and the MIDI download (MidiDownloader) read it.
 */
class MidiParser private constructor(private val data: ByteArray) {

    companion object {
        /** The parser of the file at [path], or null when it is missing or no MIDI file. */
        @JvmStatic
        fun fromPath(path: String?): MidiParser? {
            val file = path?.let { File(it) }?.takeIf { it.isFile } ?: return null
            val bytes = runCatching { file.readBytes() }.getOrNull() ?: return null
            if (bytes.size < 14 || String(bytes, 0, 4, Charsets.US_ASCII) != "MThd") return null
            return MidiParser(bytes)
        }
    }

    private var pos = 0

    private fun u8() = data[pos++].toInt() and 0xff
    private fun u16() = (u8() shl 8) or u8()
    private fun u32() = (u16() shl 16) or u16()
    private fun vlq(): Long {
        var v = 0L
        while (true) {
            val b = u8()
            v = (v shl 7) or (b and 0x7f).toLong()
            if (b and 0x80 == 0) return v
        }
    }

    private class Raw(val tick: Long, val pitch: Int, val on: Boolean)

    /** The notes in start order, or null when the file is cut short. */
    fun getNotes(): List<SMSongNote>? = runCatching { parse() }.getOrNull()

    private fun parse(): List<SMSongNote> {
        pos = 8
        u16() // format
        val tracks = u16()
        val division = u16()
        val raws = ArrayList<Raw>()
        val tempos = ArrayList<Pair<Long, Int>>() // tick to microseconds per quarter note
        pos = 8 + 6
        repeat(tracks) {
            val type = String(data, pos, 4, Charsets.US_ASCII)
            pos += 4
            val length = u32()
            val end = pos + length
            if (type == "MTrk") {
                var tick = 0L
                var running = 0
                while (pos < end) {
                    tick += vlq()
                    var first = u8()
                    val status: Int
                    if (first and 0x80 != 0) {
                        status = first
                        if (status < 0xf0) {
                            running = status
                            first = u8()
                        }
                    } else status = running
                    when {
                        status == 0xff -> {
                            val meta = u8()
                            val len = vlq().toInt()
                            if (meta == 0x51 && len == 3) {
                                tempos.add(tick to ((u8() shl 16) or (u8() shl 8) or u8()))
                            } else pos += len
                        }
                        status == 0xf0 || status == 0xf7 -> pos += vlq().toInt()
                        else -> {
                            when (status and 0xf0) {
                                0x80 -> { u8(); raws.add(Raw(tick, first, false)) }
                                0x90 -> { val velocity = u8(); raws.add(Raw(tick, first, velocity > 0)) }
                                0xa0, 0xb0, 0xe0 -> u8()
                                // 0xc0 and 0xd0 carry one data byte, already read
                            }
                        }
                    }
                }
            }
            pos = end
        }
        tempos.sortBy { it.first }
        fun ms(tick: Long): Double {
            if (division and 0x8000 != 0) {
                val fps = 256 - (division shr 8)
                return tick * 1000.0 / (fps * (division and 0xff))
            }
            var time = 0.0
            var lastTick = 0L
            var tempo = 500_000
            for ((at, value) in tempos) {
                if (at >= tick) break
                time += (at - lastTick) * tempo / 1000.0 / division
                lastTick = at
                tempo = value
            }
            return time + (tick - lastTick) * tempo / 1000.0 / division
        }
        val open = HashMap<Int, Long>()
        val notes = ArrayList<Pair<Long, SMSongNote>>()
        for (raw in raws.sortedWith(compareBy<Raw> { it.tick }.thenBy { it.on })) {
            if (raw.on) {
                open[raw.pitch] = raw.tick
            } else {
                val start = open.remove(raw.pitch) ?: continue
                val note = SMSongNote()
                note.setStartTime(ms(start))
                note.setEndTime(ms(raw.tick))
                note.setPitch(raw.pitch.toDouble())
                notes.add(start to note)
            }
        }
        return notes.sortedBy { it.first }.map { it.second }
    }
}
