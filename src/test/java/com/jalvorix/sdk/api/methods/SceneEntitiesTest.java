/*
 * Exercises NPC, scene-object and ground-item lookups and interactions against the GameEngine test
 * host, which holds the scene lists, the collision map and a log of forwarded calls. Each test
 * resets the host and places the local player at local (20, 20) of a scene based at (3200, 3200).
 * It then fills one entity list, checks the queries, and finally compares the exact entries in
 * GameEngine.calls. Queries that find nothing or refuse to act must leave no entry in that log, so
 * the expected lists fix both which interactions were forwarded and the action numbers they
 * carried.
 */
package com.jalvorix.sdk.api.methods;

import com.jalvorix.sdk.api.GameEngine;
import com.jalvorix.sdk.api.entities.GroundItem;
import com.jalvorix.sdk.api.entities.Npc;
import com.jalvorix.sdk.api.entities.NpcDefinition;
import com.jalvorix.sdk.api.entities.ObjectDefinition;
import com.jalvorix.sdk.api.entities.Player;
import com.jalvorix.sdk.api.entities.SceneObject;
import com.jalvorix.sdk.api.math.Tile;
import com.jalvorix.sdk.api.pathing.CollisionMap;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SceneEntitiesTest {
    private static final Tile BASE = new Tile(3200, 3200);
    private static final Tile HERE = BASE.translate(20, 20);

    @BeforeEach
    void setUp() {
        // The reset must come first so that entities, logged calls and client flags from an
        // earlier test do not leak in.
        GameEngine.reset();
        GameEngine.client.sceneBase(BASE);
        GameEngine.setLocalPlayer(new Player(0, "Me", HERE, false, true));
    }

    @Test
    void findsAndInteractsWithNpcs() {
        NpcDefinition bankerType = new NpcDefinition(1613, "Banker", List.of("Talk-to", "Bank", "Collect"));
        // The banker's name is empty, so getName falls back to the definition's "Banker", as
        // asserted below.
        Npc banker = new Npc(11, 1613, "", HERE.translate(3, 0), bankerType);
        Npc nearBanker = new Npc(12, 1613, "Banker", HERE.translate(1, 1), bankerType);
        // The guard has no definition and stands on plane 1, one tile from the player, so it
        // offers no actions and plane-aware queries skip it.
        Npc guard = new Npc(13, 3010, "Guard", HERE.translate(0, 1, 1));
        GameEngine.npcs.addAll(List.of(banker, nearBanker, guard));

        assertEquals("Banker", banker.getName());
        assertEquals(Optional.of(NpcAction.SECOND), banker.findAction("Bank"));
        assertTrue(banker.hasAction("Collect"));
        assertEquals(Optional.empty(), guard.findAction("Talk-to"));
        // getById keeps the engine list's order and ignores names, so the unnamed banker comes
        // first.
        assertEquals(List.of(banker, nearBanker), Npcs.getById(1613));
        // Name matching ignores case and, like getById, includes NPCs on other planes.
        assertEquals(List.of(guard), Npcs.all("GUARD"));
        // nearBanker at offset (1, 1) is 1 tile away, and so is the guard, but the guard is on
        // plane 1; nearest only looks at the player's plane.
        assertEquals(Optional.of(nearBanker), Npcs.nearest());
        // Measured from (4, 0), the banker at (3, 0) is 1 away and nearBanker at (1, 1) is 3 away.
        assertEquals(Optional.of(banker), Npcs.closest(npc -> npc.getId() == 1613, HERE.translate(4, 0)));
        assertFalse(Npcs.exists("Guard"), "guards upstairs are not near");
        assertEquals(1, Npcs.count(npc -> npc.getIndex() == 13));
        assertTrue(Npcs.referenceExists(13));

        // Both bankers match the id, and the nearer one, index 12, gets the call; the log records
        // SECOND as 10.
        assertTrue(Npcs.interactNearestId(1613, NpcAction.SECOND));
        // Name lookup ignores case here as well, and the log records FIRST as 9.
        assertTrue(Npcs.interact("banker", NpcAction.FIRST));
        assertTrue(banker.interact(banker.findAction("Bank").orElseThrow()));
        // The index form passes the action number through unchanged and reaches the upstairs
        // guard.
        assertTrue(Npcs.interact(13, 42));
        // The index form still logs the call for 99 but reports false because no NPC holds that
        // index.
        assertFalse(Npcs.interact(99, 9), "no NPC at that index");
        assertFalse(Npcs.interact("Guard", NpcAction.FIRST), "none on this plane");
        // With the client not ready, interaction returns false before anything is logged, so no
        // entry for index 11 follows.
        GameEngine.client.actionReady(false);
        assertFalse(Npcs.interact(11, 9), "the client is not ready");
        assertEquals(List.of("interactNpc(12, 10)", "interactNpc(12, 9)", "interactNpc(11, 10)",
                "interactNpc(13, 42)", "interactNpc(99, 9)"), GameEngine.calls);
        // A definition whose id differs from the NPC's id is rejected at construction.
        assertThrows(IllegalArgumentException.class,
                () -> new Npc(1, 1, "x", HERE, new NpcDefinition(2, "y", List.of())));
    }

    @Test
    void findsAndInteractsWithObjects() {
        ObjectDefinition boothType = new ObjectDefinition(10583, "Bank booth", List.of("Bank", "Collect"),
                1, 1, 2, 0, true, false, -1, -1, List.of());
        // The booth's empty name is replaced by its definition's, and 815 is the animation that
        // isAnimating checks below.
        SceneObject booth = new SceneObject(10583, "", HERE.translate(2, 0), 10, boothType, 815);
        SceneObject tree = new SceneObject(1276, "Tree", HERE.translate(5, 5));
        SceneObject stump = new SceneObject(1342, "Tree stump", HERE.translate(5, 5));
        // This booth lies 200 tiles east of the scene base, outside the loaded scene, yet count
        // below still includes it.
        SceneObject far = new SceneObject(10583, "Bank booth", BASE.translate(200, 0));
        GameEngine.objects.addAll(List.of(booth, tree, stump, far));

        assertEquals("Bank booth", booth.getName());
        assertEquals("Collect", boothType.getAction(ObjectAction.SECOND));
        // An action slot with no entry reads as an empty string rather than failing.
        assertEquals("", boothType.getAction(ObjectAction.FIFTH));
        assertEquals(Optional.of(ObjectAction.FIRST), boothType.findAction("Bank"));
        assertTrue(booth.isAnimating(815));
        // closest matches names ignoring case and leaves out the booth outside the scene.
        assertEquals(Optional.of(booth), GameObjects.closest("bank booth"));
        assertEquals(Optional.of(booth), GameObjects.nearest());
        // Objects that share a tile come back in list order, and getTopObjectOnTile picks the last
        // of them, the stump.
        assertArrayEquals(new SceneObject[] {tree, stump}, GameObjects.getObjectsOnTile(tree.getTile()));
        assertEquals(Optional.of(stump), GameObjects.getTopObjectOnTile(tree.getTile()));
        assertEquals(2, GameObjects.count(object -> object.getId() == 10583));

        // For objects the log records FIRST as 3 and, in the lines below, THIRD as 5.
        assertTrue(GameObjects.interact("Bank booth", boothType.findAction("Bank").orElseThrow()));
        assertTrue(GameObjects.interact(1276, ObjectAction.FIRST));
        assertTrue(tree.interact(ObjectAction.THIRD));
        // The tile-specific form logs the call at HERE even though no tree stands there, then
        // reports false.
        assertFalse(GameObjects.interact(1276, HERE, ObjectAction.FIRST), "no tree on that tile");
        assertFalse(far.interact(ObjectAction.FIRST), "not in the loaded scene");
        // A null action is refused without logging anything.
        assertFalse(GameObjects.interact(1276, (ObjectAction) null));
        assertEquals(List.of("interactObject(10583, " + booth.getTile() + ", 3)",
                "interactObject(1276, " + tree.getTile() + ", 3)",
                "interactObject(1276, " + tree.getTile() + ", 5)",
                "interactObject(1276, " + HERE + ", 3)"), GameEngine.calls);
    }

    @Test
    void findsReachableGroundItemsAndPicksThemUp() {
        // Flags are laid out row by row in scene-local coordinates, at index y * 104 + x.
        int[] flags = new int[104 * 104];
        // Walls every side of local (30, 30), so the coins there cannot be reached.
        for (int[] offset : new int[][] {{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}}) {
            flags[(30 + offset[1]) * 104 + 30 + offset[0]] = CollisionMap.BLOCK_TILE;
        }
        GameEngine.collisionMap = Optional.of(new CollisionMap(BASE, 104, 104, flags));
        // In local tiles the player is at (20, 20), bones at (23, 20), feathers at (12, 20), and
        // coins at (30, 30) inside the ring of walls.
        GroundItem bones = new GroundItem(526, 1, "Bones", HERE.translate(3, 0));
        GroundItem coins = new GroundItem(995, 25, "Coins", BASE.translate(30, 30));
        GroundItem feathers = new GroundItem(314, 50, "Feathers", HERE.translate(-8, 0));
        GameEngine.groundItems.addAll(List.of(coins, feathers, bones));

        // nearest ignores reachability, so it still finds the walled-in coins.
        assertEquals(Optional.of(coins), GroundItems.nearest(item -> item.getId() == 995));
        // reachable keeps list order, not distance order: feathers, 8 tiles away, come before
        // bones, 3 tiles away.
        assertEquals(List.of(feathers, bones), GroundItems.reachable());
        // With a limit of 5, the feathers at distance 8 drop out.
        assertEquals(List.of(bones), GroundItems.reachable(5));
        assertEquals(Optional.of(bones), GroundItems.nearestReachable());
        assertEquals(Optional.empty(), GroundItems.nearestReachable(item -> item.getId() == 995));
        assertEquals(List.of(bones), GroundItems.getForTile(bones.getTile()));
        assertEquals(List.of(feathers), GroundItems.getByName("FEATHERS"));

        // For ground items the log records THIRD as 20 and, on the next line, FIRST as 18.
        assertTrue(GroundItems.interact("Bones", GroundItemAction.THIRD));
        assertTrue(feathers.interact(GroundItemAction.FIRST));
        // As with objects, the tile form logs the attempt and then reports false when nothing
        // matches.
        assertFalse(GroundItems.interact(526, feathers.getTile(), GroundItemAction.THIRD), "no bones there");
        // A negative id is refused without logging anything.
        assertFalse(GroundItems.interact(-1, HERE, 18));
        assertEquals(List.of("interactGroundItem(526, " + bones.getTile() + ", 20)",
                "interactGroundItem(314, " + feathers.getTile() + ", 18)",
                "interactGroundItem(526, " + feathers.getTile() + ", 20)"), GameEngine.calls);

        GameEngine.collisionMap = Optional.empty();
        // Without a collision map, every loaded item counts as reachable, in list order.
        assertEquals(List.of(coins, feathers, bones), GroundItems.reachable(), "loaded tiles stand in for reach");
        assertThrows(IllegalArgumentException.class, () -> GroundItems.reachable(-1));
        // A negative quantity is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new GroundItem(1, -1, "x", HERE));
    }
}
