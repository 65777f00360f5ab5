/*
 * Maps numeric member-role ids to named roles, each holding an id and a display label. getRoleByID
 * turns any id without a case of its own, such as 0, 4 or 7, into NONE, whose id is -1.
 */
package com.lorrenia.quasato.online.bean;

public enum KTVMemberRole {
    NONE(-1, "NONE"),
    Founder(1, "Founder"),
    Admin(2, "Admin"),
    ContractSinger(3, "Contract Singer"),
    CoFounder(5, "co founder"),
    Host(6,"host");

    public static KTVMemberRole getRoleByID(int id){
        switch (id){
            case 1:
                return Founder;
            case 2:
                return Admin;
            case 3:
                return ContractSinger;
            case 5:
                return CoFounder;
            case 6:
                return Host;

        }
        return NONE;
    }

    private int id;
    private String name;

    KTVMemberRole(int id,String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }
}
