// Stand-in for the abilities mod's preset: three slots, empty at first.
package io.github.manasmods.tensura.storage.ability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AbilityPreset {
    private final List<AbilitySlot> abilities = new ArrayList<>(Collections.nCopies(3, new AbilitySlot(null, 0)));

    public List<AbilitySlot> getAbilities() {
        return abilities;
    }
}
