package app.openconnect;

import java.util.UUID;

/**
 * A saved connection profile. The connect screens pass its UUID to GrantPermissionsActivity, which
 * hands it on to OpenVpnService. The name only labels the profile; the server the tunnel reaches
 * is the one stored in UserDefaults (getAnyConnectServer).
 */
public class VpnProfile {

    public String mName;

    private final UUID mUuid;

    public VpnProfile(String name) {
        this(name, UUID.randomUUID());
    }

    public VpnProfile(String name, UUID uuid) {
        mName = name;
        mUuid = uuid;
    }

    public UUID getUUID() {
        return mUuid;
    }
}
