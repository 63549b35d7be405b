/*
 * Part of the park server's stand-in (see ParkServer): what it tells the IM service through that
 * service's server-side interface. The app's IM service stand-in (LocalImService) offers it in
 * this JVM as the platform MBean server's operation imservice:type=Admin call(command, JSON body):
 * in the start the server and the app stand on different class loaders, so only JDK types (the
 * MBean server, strings) pass between them. While no IM service runs, nobody is told.
 */
package parkserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

final class ImService {

    private ImService() {
    }

    private static void call(String command, JSONObject body) {
        try {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName("imservice:type=Admin");
            if (server.isRegistered(name)) {
                server.invoke(name, "call", new Object[]{command, body.toJSONString()},
                        new String[]{String.class.getName(), String.class.getName()});
            }
        } catch (JMException e) {
            throw new IllegalStateException("IM service: " + command, e);
        }
    }

    /** The IM group's members become those the server holds for it: none once it is dissolved. */
    static void members(JSONObject group) {
        JSONArray accounts = new JSONArray();
        if (!group.getBooleanValue("dissolved")) {
            for (Object m : group.getJSONArray("members")) {
                accounts.add(((JSONObject) m).getString("memberAccount"));
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("GroupId", group.getString("groupId"));
        body.put("Owner_Account", group.getString("ownerAccount"));
        body.put("MemberList", accounts);
        call("group/members", body);
    }

    /** A custom message (the JSON the app's CustomMessage reads) from a member to the group. */
    static void groupMessage(String groupId, String from, JSONObject data) {
        JSONObject body = new JSONObject(true);
        body.put("GroupId", groupId);
        body.put("From_Account", from);
        body.put("Data", data.toJSONString());
        call("group/message", body);
    }

    /** The two IM users became friends ({@code added}) or stopped being friends. */
    static void friendship(boolean added, String a, String b) {
        JSONObject body = new JSONObject(true);
        body.put("From_Account", a);
        body.put("To_Account", b);
        call(added ? "friend/add" : "friend/delete", body);
    }
}
