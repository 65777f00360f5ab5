/*
 * Groups shared team-fight constants: status codes in the companion object, fight type codes in
 * FightType, and PAG animation asset paths in AnimPath. Callers read them as TeamFightConstants.X,
 * TeamFightConstants.FightType.X or TeamFightConstants.AnimPath.X.
 */
package com.lorrenia.quasato.online.smgateway.bean.teamfight

interface TeamFightConstants {
    /**
     * 组队PK状态
     */
    companion object {
        //组队PK "重置状态
        const val TEAM_FIGHT_STATUS_RESET = 0

        //组队PK "开始"
        const val TEAM_FIGHT_STATUS_START = 1

        //组队PK "结束"
        const val TEAM_FIGHT_STATUS_END = 2
    }


    /**
     * Integer codes for the kind of team fight, the same Int type carried by the fightType fields
     * of the notify classes.
     */
    object FightType {
        // 星光模式
        const val TEAM_FIGHT_TYPE_STARLIGHT = 0

        // 游戏领金币
        const val TEAM_FIGHT_TYPE_GOLD = 1
    }

    object AnimPath {


        const val COUNT_DOWN = "assets://pag/team_fight_count_down.pag"

        const val VS = "assets://pag/team_fight_vs.pag"

        const val PROGRESS_PK = "assets://pag/team_fight_progress_pk.pag"

        const val SEAT_BG_RED = "assets://pag/team_fight_seat_red.pag"

        const val SEAT_BG_BLUE = "assets://pag/team_fight_seat_blue.pag"

        const val RESULT_WIN = "assets://pag/team_fight_win.pag"

        // 红方胜结果循环
        const val RESULT_WIN_CYCLE = "assets://pag/team_fight_win_cycle.pag"

        const val  RESULT_LOSE ="assets://pag/team_fight_lose.pag"

        const val  RESULT_LOSE_CYCLE ="assets://pag/team_fight_lose_cycle.pag"

        const val  RESULT_TIE ="assets://pag/team_fight_tie.pag"

        const val  RESULT_TIE_CYCLE ="assets://pag/team_fight_tie_cycle.pag"
    }
}
