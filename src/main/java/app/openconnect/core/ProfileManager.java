package app.openconnect.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.freecall.Application;
import app.openconnect.VpnProfile;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the VPN profiles in their own SharedPreferences file (key: UUID, value: profile name), so
 * a profile created once is reused on later starts. Loaded on first use.
 */
public class ProfileManager {

    private static final String PREFS_NAME = "openconnect_profiles";

    private static Map<String, VpnProfile> sProfiles;

    private static SharedPreferences prefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized Map<String, VpnProfile> profiles() {
        if (sProfiles == null) {
            sProfiles = new LinkedHashMap<>();
            for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
                try {
                    UUID uuid = UUID.fromString(entry.getKey());
                    sProfiles.put(uuid.toString(), new VpnProfile(String.valueOf(entry.getValue()), uuid));
                } catch (IllegalArgumentException e) {
                    // not a profile entry
                }
            }
        }
        return sProfiles;
    }

    public static synchronized Collection<VpnProfile> getProfiles() {
        return Collections.unmodifiableCollection(profiles().values());
    }

    public static synchronized VpnProfile create(String name) {
        VpnProfile profile = new VpnProfile(name);
        profiles().put(profile.getUUID().toString(), profile);
        prefs().edit().putString(profile.getUUID().toString(), name).commit();
        return profile;
    }

    /** Returns null for an unknown or missing UUID. */
    public static synchronized VpnProfile get(String uuid) {
        if (uuid == null) {
            return null;
        }
        return profiles().get(uuid);
    }
}
