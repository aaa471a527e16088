/*
 * Carries the values needed to join a meeting: invite code, user name, password, node id,
 * anonymous flag and join type. The shorter constructors fill the missing values with defaults and
 * pass everything on to the six-argument one.
 */
package com.drabefen.sdk.open.pojo;

public class JoinMeetingParam {
    private long inviteCode;
    private String userName;
    private String password;
    private String nodeId;
    private boolean isAnonymous;
    private int joinType;
    /**
     * No constructor sets this; it starts false and only setYsh changes it.
     */
    private boolean isYsh = false;

    /**
     * Shortest form: nodeId becomes "", isAnonymous false and joinType 0.
     */
    public JoinMeetingParam(long inviteCode, String userName, String password) {
        this(inviteCode, userName, password, "", false, 0);
    }

    /**
     * Same defaults as the three-argument form, but keeps the caller's joinType.
     */
    public JoinMeetingParam(long inviteCode, String userName, String password, int joinType) {
        this(inviteCode,userName,password,"",false,joinType);
    }

    public JoinMeetingParam(long inviteCode, String userName, String password, String nodeId,
            boolean isAnonymous) {
        this(inviteCode, userName, password, nodeId, isAnonymous, 0);
    }

    /**
     * Every other constructor delegates here. No argument is checked, so a null userName, password
     * or nodeId is stored as given.
     */
    public JoinMeetingParam(long inviteCode, String userName, String password, String nodeId,
            boolean isAnonymous, int joinType) {
        this.inviteCode = inviteCode;
        this.userName = userName;
        this.password = password;
        this.nodeId = nodeId;
        this.isAnonymous = isAnonymous;
        this.joinType = joinType;
    }

    public int getJoinType() {
        return joinType;
    }

    public long getInviteCode() {
        return inviteCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getNodeId() {
        return nodeId;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isYsh() {
        return isYsh;
    }

    public void setYsh(boolean ysh) {
        isYsh = ysh;
    }

    /**
     * Leaves out password and isYsh. For example, code 123, user "a" and node "" give
     * JoinMeetingParam{inviteCode=123, userName='a', nodeId='', isAnonymous=false, joinType=0}.
     */
    @Override
    public String toString() {
        return "JoinMeetingParam{" +
                "inviteCode=" + inviteCode +
                ", userName='" + userName + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", isAnonymous=" + isAnonymous +
                ", joinType=" + joinType +
                '}';
    }
}
