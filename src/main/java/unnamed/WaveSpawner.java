/*
 * Builds and recycles the enemies, vehicles, towers and pickups of a wave. spawnEnemy decides by a
 * random roll whether a requested type appears, then reuses an inactive pooled entity of that type
 * or asks createEntity to build one. createEntity picks models, an emitter from createUnit and a
 * constructor by type and by GameState.missionIndex. initPools fills a separate tower pool that
 * activateFromPool revives one tower at a time, and nextSpawnId loads models ahead of play. All
 * state is static and every random choice draws from one generator seeded with 0, so after reset()
 * the same sequence of calls yields the same spawns.
 */
package unnamed;

import java.util.Random;

public final class WaveSpawner
{
	/**
	 * Single generator for every random decision here, including the picks inside createEntity and
	 * activateFromPool; since reset() reseeds it to 0, adding or removing any nextInt call shifts
	 * every later outcome.
	 */
	private static Random rng = new Random(0L);
	/**
	 * typeIds and active are parallel arrays: typeIds[k] is the type active[k] was built for,
	 * after spawnEnemy maps -1 to 3. Both stay null until the first pooled spawn and grow by one
	 * slot per new entity.
	 */
	private static int[] typeIds;
	private static Collider[] active;
	/**
	 * Tower pool filled by initPools and revived by activateFromPool, held apart from active so it
	 * is never searched by type.
	 */
	private static Collider[] towers;
	/**
	 * Position in the theme lists of nextSpawnId for waves above 8; reset() sets it back to 0.
	 */
	private static int waveIndex;

	/**
	 * Returns the entity for a spawn request, or null when the time, the roll or the type rules it
	 * out; lane is passed on as the y coordinate. Type 10 skips the pool and spawnCount, so
	 * pickups are built fresh on each call and never consume a draw. Every other accepted type is
	 * pooled, and spawnCount rises even when createEntity yields null for that type.
	 */
	public static final Collider spawnEnemy(int type,
			int x, int lane, int z,
                                        int endX, int endY,
			int endZ, SceneGroup scene, long time)
	{
		// Nothing spawns at times 0 to 2, whatever the type.
		if (time < 3L) return null;

		if (type == 10) {
			return createEntity(type, x, lane, z,
                    endX, endY, endZ, scene, 
                    time);
		} else if (GameState.missionIndex >= 9) {
			// From mission 9 on, types below 8 survive only when a draw from 0 to 39 is at most
			// time >> 2: at time 20 the limit is 5, so 6 of 40 draws pass, and from time 156 every
			// draw passes. Types 8 and up skip the draw through short-circuit evaluation.
			if ((type < 8) && (rng.nextInt(40) > time >> 2)) {
				return null;
			}
		} else {
			if (type < 8) {
				// Below mission 9, type -1 becomes type 3 with no roll, so it always spawns and is
				// pooled under 3.
				if (type == -1) {
					type = 3;
				} else {
					// spawn chance in percent, interpolated over time between the two table values
					int i = GameState.spawnTable[GameState.missionIndex][2 * type] + 
							((int)((time << 12) / 25L) * (GameState.spawnTable[GameState.missionIndex][2 * type + 1] - GameState.spawnTable[GameState.missionIndex][2 * type]) >> 12);
					// Worked example with table values 10 and 60 at time 15: (15 << 12) / 25 =
					// 2457, times 50 is 122850, >> 12 gives 29, so i = 39 and draws 0 to 39 pass,
					// 40 in 100. At time 25 the factor is exactly 4096, giving the second value;
					// after time 27 every request is refused.
					if ((rng.nextInt(100) > i) || (time > 27L)) {
						return null;
					}
				}
			}
		}
		// The first pooled spawn creates both arrays with one slot; a null from createEntity is
		// stored and returned as is.
		if (active == null) {
            typeIds = new int[1];
            active = new Collider[1];
            typeIds[0] = type;
            active[0] = createEntity(type, x, lane, z, 
                    endX, endY, endZ, scene, 
                    time);
            GameState.spawnCount += 1;
            return active[0];
        }
        // reuse an inactive pooled entity of the same type
        for (int k = 0; k < typeIds.length; k++) {
            // Only an entity of the same type that is no longer active is reused, so the same
            // objects come back instead of new ones being built. A type built as null stays unused.
            if (type == typeIds[k]) {
                if (active[k] == null || active[k].isActive()) {
                    continue;
                }
                // The pooled object is re-initialised with this request's points, scene and time
                // and returned, so callers can get back an instance they saw earlier.
                active[k].reset(x, lane, z, 
                        endX, endY, endZ, scene, 
                        time);
                GameState.spawnCount += 1;
                return active[k];
            }
        }
        // No reusable entry: both arrays are copied into ones a slot longer and the new entity
        // goes last, so indices of existing entries never move, and each miss copies the whole
        // pool.
        int[] grownIds = new int[typeIds.length + 1];
        Collider[] grownActive = new Collider[active.length + 1];
        System.arraycopy(active, 0, grownActive, 0, active.length);
        grownActive[active.length] = createEntity(type, 
                x, lane, z, endX, endY, 
                endZ, scene, time);
        active = grownActive;
        System.arraycopy(typeIds, 0, grownIds, 0, typeIds.length);
        grownIds[typeIds.length] = type;
        typeIds = grownIds;
        GameState.spawnCount += 1;
        return active[(active.length - 1)];
    }
    
    /**
     * Builds the emitter an enemy carries. The first switch makes the source passed as the last
     * constructor argument, a Wingman for param 1 and a DefaultBehavior otherwise, and sets its
     * entity's order to 2, which needs that entity to be an Entity2. The second switch builds the
     * emitter: RandomTimerSprite for 0 and 2, a plain ParticleEmitter for 3, and a TrailEmitter
     * aimed at the world for 4 and every other value. Each result gets the player list as targets.
     */
    private static ParticleEmitter createUnit(int param){
		Emitter location;
		switch (param){
		case 1:
			location = new Wingman(ResourceRegistry.getExtResource(5000));break;
		default:
			location = new DefaultBehavior(1, ResourceRegistry.getResource(2), 128, 96, 
	                48, 128, 80, 1024, 500, 250);
			}
		((Entity2) location.getEntity()).order = 2;
		ParticleEmitter unit;
		Entity2 location2;
		switch (param){
		case 0:
			// The count given to createTile matches the first emitter argument in each tile
			// branch: 5 here, 40 and 15 below.
			location2 = Entity2.createTile(128, 96, 96, 112, 112, 100, 5, (byte)2);
			location2.bind(ResourceRegistry.getResource(2));
			location2.order = 2;
			unit = new RandomTimerSprite(5, 5000, 6000, 10, 250, 1000, 1500, 5000, 6000, location2, 
					GameState.stage, location);
			unit.targets = Camera2.getPlayerList();
			break;
		case 2:
			location2 = Entity2.createTile(128, 96, 80, 112, 96, 100, 40, (byte)2);
			location2.bind(ResourceRegistry.getResource(2));
			location2.order = 2;
			unit = new RandomTimerSprite(40, 8000, 2000, 15, 250, 1000, 2000, 2000, 3000, location2, 
					GameState.stage, location);
			unit.targets = Camera2.getPlayerList();
			// mode depends on the wave
			switch (GameState.missionIndex){
			// Missions 0 to 8 cycle through modes 1, 2, 3, so mission 4 gets mode 2; any other
			// mission index leaves mode as the constructor set it.
			case 0: case 3: case 6:
				unit.mode = 1;
				break;
			case 1: case 4: case 7:
				unit.mode = 2;
				break;
			case 2: case 5: case 8:
				unit.mode = 3;
				break;
			}
        	break;
		case 3:
			location2 = Entity2.createTile(128, 96, 96, 112, 112, 100, 15, (byte)2);
			location2.bind(ResourceRegistry.getResource(2));
			location2.order = 2;
			unit = new ParticleEmitter(15, 5000, 6000, 10, 250, location2, 
					GameState.stage, location);
			unit.targets = Camera2.getPlayerList();
	        break;
		case 4:
			// Kind 4 and the default differ only in the second and fifth arguments (4200 and 15000
			// against 4000 and 12000); param 1 lands in the default, pairing its Wingman source
			// with a trail emitter.
			unit = TrailEmitter.create(1, 4200, 10000, 40, 15000, 512, GameState.stage, location);
			((TrailEmitter) unit).target = Camera2.getWorld();
			unit.targets = Camera2.getPlayerList();
			break;
		default:
			unit = TrailEmitter.create(1, 4000, 10000, 40, 12000, 512, GameState.stage, location);
			((TrailEmitter) unit).target = Camera2.getWorld();
			unit.targets = Camera2.getPlayerList();
			break;
		}
		return unit;
    }
    
    /**
     * Builds a new entity for a type and the current GameState.missionIndex, or null for types 6,
     * 9 and 11 to 13, for any type outside 0 to 13, and for pickup requests at times with no slot.
     * Types 0 and 3 draw from rng, so building them shifts later spawn rolls. Type 2, and type 8
     * past mission 8, leave the switch and share the construction at its end.
     */
    public static final Collider createEntity(int type,
            int x, int y,
                int z, int endX, int endY, int endZ,
            SceneGroup scene, long time)
    {
		switch (type) {
		case 0: //tank
			Entity geometry1 = null;
			Entity geometry2 = null;
			// Variant 0 passes 150 in the hitPoints position and variant 1 passes 100; the same
			// variant goes to createUnit, so variant 0 carries the timed emitter of param 0 and
			// variant 1 the trail emitter of param 1.
			int variant = rng.nextInt(2);
			int hitPoints = 1;
			switch (variant) {
			case 0: geometry1 = ResourceRegistry.getExtResource(531); geometry2 = ResourceRegistry.getExtResource(532); hitPoints = 150; break;
			case 1: geometry1 = ResourceRegistry.getExtResource(527); geometry2 = ResourceRegistry.getExtResource(528); hitPoints = 100; break;
			}
			geometry1.setScale(18000, 18000, 18000);
            geometry2.setScale(18000, 18000, 18000);
			Wingman wingman = new Wingman(ResourceRegistry.getExtResource(5001));
			((Entity2) wingman.getEntity()).order = 2;
			return new Actor(geometry1,
					new Branch(),
					new Branch(),
					geometry2,
                scene,
                x, y,
                z, endX,
                endY, endZ, hitPoints, 400, wingman,
                createUnit(variant), GameState.killCounts,
                0, time);
		case 1: //tank
			geometry1 = ResourceRegistry.getExtResource(529);
			geometry2 = ResourceRegistry.getExtResource(530);
			wingman = new Wingman(ResourceRegistry.getExtResource(5001));
			((Entity2) wingman.getEntity()).order = 2;
			geometry1.setScale(18000, 18000, 18000);
            geometry2.setScale(18000, 18000, 18000);
			Branch branch1 = new Branch();
			// Both branches are raised by 100 on y, unlike the unpositioned branches of types 0, 4
			// and 5.
			branch1.setPosition(0, 100, 0);
			Branch branch2 = new Branch();
			branch2.setPosition(0, 100, 0);
			return new Actor(
					geometry1,
					branch1,
					branch2,
					geometry2,
                scene,
                x, y,
                z, endX,
                endY, endZ, 100, 280, wingman,
                createUnit(0), GameState.killCounts,
                1, time);
		case 2: //tank, built after the switch
			break;
		case 3: //moving actor
			geometry1 = null;
			int shape;
			// One of three models is chosen with equal odds; shape only steers this switch.
			switch (shape = rng.nextInt(3)) {
			case 0: geometry1 = ResourceRegistry.getExtResource(515); break;
			case 1: geometry1 = ResourceRegistry.getExtResource(514); break;
			case 2: geometry1 = ResourceRegistry.getExtResource(518); break;
			}
			wingman = new Wingman(ResourceRegistry.getExtResource(5001));
			((Entity2) wingman.getEntity()).order = 2;
			geometry1.setScale(18000, 18000, 18000);
			return new MovingActor(
					geometry1,
				scene,
				x, y,
				z, endX,
				endY, endZ, 100, 400, wingman,
				createUnit(3), GameState.killCounts,
				3, time);
		case 4: //tank
			geometry1 = ResourceRegistry.getExtResource(523);
			geometry2 = ResourceRegistry.getExtResource(524);
			wingman = new Wingman(ResourceRegistry.getExtResource(5000));
			((Entity2) wingman.getEntity()).order = 2;
			geometry1.setScale(18000, 18000, 18000);
            geometry2.setScale(18000, 18000, 18000);
			return new Actor(
					geometry1,
					new Branch(),
					new Branch(),
					geometry2,
                scene,
                x, y,
                z, endX,
                endY, endZ, 100, 400, wingman,
                createUnit(1), GameState.killCounts,
                4, time);
		case 5: //tank
			geometry1 = ResourceRegistry.getExtResource(536);
			geometry2 = ResourceRegistry.getExtResource(537);
			wingman = new Wingman(ResourceRegistry.getExtResource(5001));
			((Entity2) wingman.getEntity()).order = 2;
			geometry1.setScale(18000, 18000, 18000);
            geometry2.setScale(18000, 18000, 18000);
			return new Actor(
					geometry1,
					new Branch(),
					new Branch(),
					geometry2,
                scene,
                x, y,
                z, endX,
                endY, endZ, 100, 400, wingman,
                createUnit(0), GameState.killCounts,
                5, time);
		case 6: return null;
		case 7: //enemy
			geometry1 = ResourceRegistry.getExtResource(525);
			geometry2 = ResourceRegistry.getExtResource(526);
			wingman = new Wingman(ResourceRegistry.getExtResource(5000));
			((Entity2) wingman.getEntity()).order = 2;
			geometry1.setScale(18000, 18000, 18000);
            geometry2.setScale(18000, 18000, 18000);
			// Unlike the other enemy types, HomingEnemy gets no scene and no emitter from
			// createUnit.
			return new HomingEnemy(
					geometry1,
					geometry2,
				x, y,
				z, endX,
				endY, endZ, 10, 280, wingman,
                GameState.killCounts, 7, time);
		case 9: return null;
		case 11: return null;
		case 12: return null;
		case 13: return null;
		case 10:
		// In every mission, kind 1 is tested before kinds 2 and 3, which appear at their listed
		// times with no gun-mode check; mission indexes outside 0 to 8 never get a pickup. In
		// mission 5, time 13 yields kind 1 only with gun mode 0 or 1, while time 10 yields kind 2
		// whatever the mode.
		switch (GameState.missionIndex){
		case 0: case 1:
			// Pickup times must match exactly, so a call at any other time yields nothing. Kind 1
			// appears only if the gun mode is at most the number of earlier kind 1 slots in this
			// wave.
			if (time == 15 && Camera2.getGunMode() == 0) {
				return createProjectile((byte)1, x, y, z, endX, endY, endZ, time);
			} else {
				return null;
			}
		case 2: 
			if (time == 15 && Camera2.getGunMode() == 0) {
				return createProjectile((byte)1, x, y, z, endX, endY, endZ, time);
			} else if (time == 16){
				return createProjectile((byte)2, x, y, z, endX, endY, endZ, time);
			} else{
				return null;
			}
		case 3: case 4:
			if ((time == 8 && Camera2.getGunMode() == 0) || (time == 13 && Camera2.getGunMode() <= 1) || (time == 18 && Camera2.getGunMode() <= 2)) {
				return createProjectile((byte)1, x, y, z, endX, endY, endZ, time);
			} else if (time == 16){
				return createProjectile((byte)2, x, y, z, endX, endY, endZ, time);
			} else{
				return null;
			}
		case 5:
			if ((time == 8 && Camera2.getGunMode() == 0) || (time == 13 && Camera2.getGunMode() <= 1) || (time == 18 && Camera2.getGunMode() <= 2)) {
				return createProjectile((byte)1, x, y, z, endX, endY, endZ, time);
			} else if (time == 10 || time == 20){
				return createProjectile((byte)2, x, y, z, endX, endY, endZ, time);
			} else{
				return null;
			}
		case 6:
			if ((time == 6 && Camera2.getGunMode() == 0) || (time == 11 && Camera2.getGunMode() <= 1) || (time == 16 && Camera2.getGunMode() <= 2) || (time == 21 && Camera2.getGunMode() <= 3)) {
				return createProjectile((byte)1, x, y, z, endX, endY, endZ, time);
			} else if (time == 10 || time == 20){
				return createProjectile((byte)2, x, y, z, endX, endY, endZ, time);
			} else{
				return null;
			}
		case 7:
			if ((time == 6 && Camera2.getGunMode() == 0) || (time == 11 && Camera2.getGunMode() <= 1) || (time == 16 && Camera2.getGunMode() <= 2) || (time == 21 && Camera2.getGunMode() <= 3)) {
				return createProjectile((byte)1, x, y, z, endX, endY, endZ, time);
			} else if (time == 8 || time == 15 || time == 22){
				return createProjectile((byte)2, x, y, z, endX, endY, endZ, time);
			} else if (time == 18){
				return createProjectile((byte)3, x, y, z, endX, endY, endZ, time);
			} else{
				return null;
			}
		case 8:
			if ((time == 6 && Camera2.getGunMode() == 0) || (time == 11 && Camera2.getGunMode() <= 1) || (time == 16 && Camera2.getGunMode() <= 2) || (time == 21 && Camera2.getGunMode() <= 3)) {
				return createProjectile((byte)1, x, y, z, endX, endY, endZ, time);
			} else if (time == 8 || time == 15 || time == 22){
				return createProjectile((byte)2, x, y, z, endX, endY, endZ, time);
			} else if (time == 12 || time == 18){
				return createProjectile((byte)3, x, y, z, endX, endY, endZ, time);
			} else{
				return null;
			}
		default:
			return null;
		}
		case 8: //Vehicle
			// Missions come in groups of three (0 to 2, 3 to 5, 6 to 8), each with its own models
			// and constructor. Position within the group sets the cannon count: createUnit(2)
			// alone, then createUnit(1) added, then createUnit(4) added. Later missions in a group
			// also swap a single model for a Branch that gathers extra models.
			switch (GameState.missionIndex) {
			case 0: case 1: case 2:
			{
				Entity body = ResourceRegistry.getExtResource(603);
				Entity armor;
				// Missions 1 and 2 put one or two further models into the Branch ahead of the base
				// piece; mission 0 uses the base piece directly.
				if (GameState.missionIndex != 0) {
					armor = new Branch();
					Entity2 piece = ResourceRegistry.getExtResource(602);
					if (GameState.missionIndex == 2) {
						((Branch)armor).addChild(ResourceRegistry.getExtResource(611));
					}
					((Branch)armor).addChild(ResourceRegistry.getExtResource(610));
					((Branch)armor).addChild(piece);
				} else {
					armor = ResourceRegistry.getExtResource(602);
				}
				wingman = new Wingman(ResourceRegistry.getExtResource(5000));
				((Entity2) wingman.getEntity()).order = 2;
				// This group scales by 8192 where every other model here uses 18000.
				armor.setScale(8192, 8192, 8192);
				body.setScale(8192, 8192, 8192);
				ParticleEmitter[] cannons = null;
				if (GameState.missionIndex == 0) {
					cannons = new ParticleEmitter[1];
					cannons[0] = createUnit(2);
				} else if (GameState.missionIndex == 1) {
					cannons = new ParticleEmitter[2];
					cannons[0] = createUnit(2);
					cannons[1] = createUnit(1);
				} else if (GameState.missionIndex == 2) {
					cannons = new ParticleEmitter[3];
					cannons[0] = createUnit(2);
					cannons[1] = createUnit(1);
					cannons[2] = createUnit(4);
				}
				return new Vehicle(
						armor,
						body,
						scene,
						x, y,
						z, endX,
						endY, endZ, 1500,
						400, wingman,
						cannons,
						GameState.killCounts,
						8, time);
			}
			case 3: case 4: case 5:
			{
				Entity body;
				// Mission 3 uses the single model; missions 4 and 5 wrap it in a Branch with one
				// or two further models added before it.
				if (GameState.missionIndex != 3) {
					body = new Branch();
					Entity2 piece = ResourceRegistry.getExtResource(601);
					if (GameState.missionIndex == 5) {
						((Branch)body).addChild(ResourceRegistry.getExtResource(613));
					}
					((Branch)body).addChild(ResourceRegistry.getExtResource(612));
					((Branch)body).addChild(piece);
				} else {
					body = ResourceRegistry.getExtResource(601);
				}
				wingman = new Wingman(ResourceRegistry.getExtResource(5001));
				((Entity2) wingman.getEntity()).order = 2;
				body.setScale(18000, 18000, 18000);
				ParticleEmitter[] cannons = null;
				if (GameState.missionIndex == 3) {
					cannons = new ParticleEmitter[1];
					cannons[0] = createUnit(2);
				} else if (GameState.missionIndex == 4) {
					cannons = new ParticleEmitter[2];
					cannons[0] = createUnit(2);
					cannons[1] = createUnit(1);
				} else if (GameState.missionIndex == 5) {
					cannons = new ParticleEmitter[3];
					cannons[0] = createUnit(2);
					cannons[1] = createUnit(1);
					cannons[2] = createUnit(4);
				}
				return new Enemy(
						body,
						scene,
						x, y,
						z, endX,
						endY, endZ, 2500,
						400, wingman,
						cannons,
						GameState.killCounts,
						8, time);
			}
			case 6: case 7: case 8:
			{
				Branch extras = null;
				Wingman extrasWingman = null;
				Branch hull = new Branch();
				Entity core = ResourceRegistry.getExtResource(604);
				// Mission 6 gets a hull holding only part1, mission 7 adds one plate with its own
				// Wingman, and mission 8 adds two plates plus an extras group of three models.
				// extras stays null for missions 6 and 7, and extrasWingman for mission 6, so
				// Vehicle2 receives nulls there.
				if (GameState.missionIndex != 6) {
					if (GameState.missionIndex == 7) {
						Entity2 plate = ResourceRegistry.getExtResource(614);
						plate.setScale(18000, 18000, 18000);
						hull.addChild(plate);
					} else {
						extras = new Branch();
						extras.addChild(ResourceRegistry.getExtResource(41));
						extras.addChild(ResourceRegistry.getExtResource(42));
						extras.addChild(ResourceRegistry.getExtResource(43));
						Branch plating = new Branch();
						plating.addChild(ResourceRegistry.getExtResource(614));
						plating.addChild(ResourceRegistry.getExtResource(615));
						// Here the plating Branch is scaled as a whole, while mission 7 scales its
						// single plate.
						plating.setScale(18000, 18000, 18000);
						hull.addChild(plating);
					}
					extrasWingman = new Wingman(ResourceRegistry.getExtResource(5002));
					((Entity2) extrasWingman.getEntity()).order = 2;
				}
				Entity part1 = ResourceRegistry.getExtResource(606);
				Entity part2 = ResourceRegistry.getExtResource(605);
				Entity part3 = ResourceRegistry.getExtResource(607);
				wingman = new Wingman(ResourceRegistry.getExtResource(5000));
				((Entity2) wingman.getEntity()).order = 2;
				core.setScale(18000, 18000, 18000);
				part1.setScale(18000, 18000, 18000);
				part2.setScale(18000, 18000, 18000);
				part3.setScale(18000, 18000, 18000);
				hull.addChild(part1);
				ParticleEmitter[] cannons = null;
				if (GameState.missionIndex == 6) {
					cannons = new ParticleEmitter[1];
					cannons[0] = createUnit(2);
				} else if (GameState.missionIndex == 7) {
					cannons = new ParticleEmitter[2];
					cannons[0] = createUnit(2);
					cannons[1] = createUnit(1);
				} else if (GameState.missionIndex == 8) {
					cannons = new ParticleEmitter[3];
					cannons[0] = createUnit(2);
					cannons[1] = createUnit(1);
					cannons[2] = createUnit(4);
				}
				return new Vehicle2(
						extras, extrasWingman,
						core, hull,
						part2, part3,
						scene,
						x, y,
						z, endX,
						endY, endZ, 3000,
						400, wingman,
						cannons,
						GameState.killCounts,
						8, time);
			}
			default:
				break;
			}
			// past the last wave type 8 falls through to the type 2 tank below
			break;
		default:
			return null;
    	}
		// Shared build for type 2 and for type 8 past mission 8: three models, with geometry2 in
		// the slot where types 0, 1, 4 and 5 pass a second Branch, and createUnit(1). The tag
		// passed is 2 in both cases, while spawnEnemy still pools a type 8 request under 8.
		Entity geometry1 = ResourceRegistry.getExtResource(533);
		Entity geometry2 = ResourceRegistry.getExtResource(534);
		Entity geometry3 = ResourceRegistry.getExtResource(535);
		Wingman wingman = new Wingman(ResourceRegistry.getExtResource(5000));
		((Entity2) wingman.getEntity()).order = 2;
		geometry1.setScale(18000, 18000, 18000);
        geometry2.setScale(18000, 18000, 18000);
        geometry3.setScale(18000, 18000, 18000);
		return new Actor(
				geometry1,
				new Branch(),
				geometry2,
				geometry3,
            scene,
            x, y,
            z, endX,
            endY, endZ, 100, 400, wingman,
            createUnit(1), GameState.killCounts,
            2, time);
    }
	
	/**
	 * Builds an ItemPickup for kinds 1 to 4, each with its own model and a Wingman from one shared
	 * resource id; kind is passed through to ItemPickup, and any other kind returns null.
	 */
	private static Collider createProjectile(final byte kind, final int x,
	                final int y, final int z, int endX,
	                int endY, int endZ, long time) {
		final Wingman carp;
		Entity2 obj;
		switch (kind){
		case 1: carp = new Wingman(ResourceRegistry.getExtResource(806));
		((Entity2) carp.getEntity()).order = 2;
		obj = ResourceRegistry.getExtResource(800);
		obj.setScale(18000, 18000, 18000);
		return new ItemPickup(obj, x, y, z, endX, endY, endZ, 300, carp, kind, time);
		case 2: carp = new Wingman(ResourceRegistry.getExtResource(806));
		((Entity2) carp.getEntity()).order = 2;
		obj = ResourceRegistry.getExtResource(801);
		obj.setScale(18000, 18000, 18000);
		return new ItemPickup(obj, x, y, z, endX, endY, endZ, 300, carp, kind, time);
		case 3: carp = new Wingman(ResourceRegistry.getExtResource(806));
		((Entity2) carp.getEntity()).order = 2;
		obj = ResourceRegistry.getExtResource(803);
		obj.setScale(18000, 18000, 18000);
		return new ItemPickup(obj, x, y, z, endX, endY, endZ, 300, carp, kind, time);
		case 4: carp = new Wingman(ResourceRegistry.getExtResource(806));
		((Entity2) carp.getEntity()).order = 2;
		obj = ResourceRegistry.getExtResource(805);
		obj.setScale(18000, 18000, 18000);
		return new ItemPickup(obj, x, y, z, endX, endY, endZ, 300, carp, kind, time);
		}
		return null;
	}
    
    /**
     * Allocates a new tower pool sized by wave: 1 for wave 4, 3 for waves 6 and 7, 4 for wave 8,
     * and 2 for wave 5 and every value not listed. Waves 0 to 3 return at once and leave towers as
     * it was, which is null after reset(). Slots 0 and 1 use the shorter constructor with false
     * and 1500, slots 2 and 3 the longer one with true, 4096 and six more values. Every tower
     * counts into the last element of killCounts.
     */
    public static final void initPools(final int wave)
    {
		Entity2 gfx;
		Wingman wingman;
		 switch(wave){
		 case 0: case 1: case 2: case 3: return;
		 case 4: towers = (new PathEnemy[1]); break;
		 case 6: towers = (new PathEnemy[3]); break;
		 case 7: towers = (new PathEnemy[3]); break;
		 case 8: towers = (new PathEnemy[4]); break;
		 default: towers = (new PathEnemy[2]); break;
		 }
		 for(int k = 0; k < towers.length; ++k){
			 	// Each tower gets its own Wingman, built before the slot switch; slots 0 and 2
			 	// take createUnit(0), slots 1 and 3 createUnit(1).
			 	wingman = new Wingman(ResourceRegistry.getExtResource(5000));
			 	((Entity2) wingman.getEntity()).order = 2;
				switch(k){
				case 0:
					gfx = ResourceRegistry.getExtResource(516);
			        gfx.setScale(18000, 18000, 18000);
			        towers[k] = new PathEnemy(gfx, 1024, 700, 768, 1500, false,
			                createUnit(0), 100, 200, wingman, GameState.killCounts, GameState.killCounts.length - 1, true);
					break;
				case 1:
					gfx = ResourceRegistry.getExtResource(513);
			        gfx.setScale(18000, 18000, 18000);
			        towers[k] = new PathEnemy(gfx, 1024, 700, 768, 1500, false,
			                createUnit(1), 100, 200, wingman, GameState.killCounts, GameState.killCounts.length - 1, true);
					break;
				case 2:
					gfx = ResourceRegistry.getExtResource(517);
			        gfx.setScale(18000, 18000, 18000);
			        towers[k] = new PathEnemy(gfx, 1024, 700, 768, 4096, true,
					                createUnit(0), 100, 200, wingman, GameState.killCounts, GameState.killCounts.length - 1, true, 500, 1000, 10, 20, 1, 1);
					break;
				default:
					gfx = ResourceRegistry.getExtResource(513);
			        gfx.setScale(18000, 18000, 18000);
			        towers[k] = new PathEnemy(gfx, 1024, 700, 768, 4096, true,
					                createUnit(1), 100, 200, wingman, GameState.killCounts, GameState.killCounts.length - 1, true, 500, 1000, 10, 20, 1, 1);
					break;
				}
			} 
    }
    
    /**
     * Loads models ahead of play. For waves up to 8 all loading happens in one call, which returns
     * 0. Above 8 each call loads one model from the list for GameState.getTheme(), advances
     * waveIndex and returns how many loads remain: theme 1 returns 6 on the first call and 0 on
     * the seventh, and later calls return 0 without loading. Themes other than 0 to 2 load
     * nothing.
     */
    public static final int nextSpawnId(final int wave)
    {
		if(wave > 8){
			switch(GameState.getTheme()){
			// Theme 0 runs through the ids createEntity fetches for types 1, 2, 3, 4, 5 and 7,
			// fourteen loads in all.
			case 0: switch (waveIndex){
			case 0: ResourceRegistry.getExtResource(529); waveIndex++; return 13;
			case 1: ResourceRegistry.getExtResource(530); waveIndex++; return 12;
			case 2: ResourceRegistry.getExtResource(533); waveIndex++; return 11;
			case 3: ResourceRegistry.getExtResource(534); waveIndex++; return 10;
			case 4: ResourceRegistry.getExtResource(535); waveIndex++; return 9;
			case 5: ResourceRegistry.getExtResource(515); waveIndex++; return 8;
			case 6: ResourceRegistry.getExtResource(514); waveIndex++; return 7;
			case 7: ResourceRegistry.getExtResource(518); waveIndex++; return 6;
			case 8: ResourceRegistry.getExtResource(523); waveIndex++; return 5;
			case 9: ResourceRegistry.getExtResource(524); waveIndex++; return 4;
			case 10: ResourceRegistry.getExtResource(536); waveIndex++; return 3;
			case 11: ResourceRegistry.getExtResource(537); waveIndex++; return 2;
			case 12: ResourceRegistry.getExtResource(525); waveIndex++; return 1;
			case 13: ResourceRegistry.getExtResource(526); waveIndex++; return 0;
			default: return 0;
			}
			// Theme 1 covers the ids of types 1, 3 and 7, seven loads.
			case 1: switch (waveIndex){
			case 0: ResourceRegistry.getExtResource(529); waveIndex++; return 6;
			case 1: ResourceRegistry.getExtResource(530); waveIndex++; return 5;
			case 2: ResourceRegistry.getExtResource(515); waveIndex++; return 4;
			case 3: ResourceRegistry.getExtResource(514); waveIndex++; return 3;
			case 4: ResourceRegistry.getExtResource(518); waveIndex++; return 2;
			case 5: ResourceRegistry.getExtResource(525); waveIndex++; return 1;
			case 6: ResourceRegistry.getExtResource(526); waveIndex++; return 0;
			default: return 0;
			}
			// Theme 2 covers the ids of types 0, 2 and 3, ten loads.
			case 2: switch (waveIndex){
			case 0: ResourceRegistry.getExtResource(531); waveIndex++; return 9;
			case 1: ResourceRegistry.getExtResource(532); waveIndex++; return 8;
			case 2: ResourceRegistry.getExtResource(527); waveIndex++; return 7;
			case 3: ResourceRegistry.getExtResource(528); waveIndex++; return 6;
			case 4: ResourceRegistry.getExtResource(533); waveIndex++; return 5;
			case 5: ResourceRegistry.getExtResource(534); waveIndex++; return 4;
			case 6: ResourceRegistry.getExtResource(535); waveIndex++; return 3;
			case 7: ResourceRegistry.getExtResource(515); waveIndex++; return 2;
			case 8: ResourceRegistry.getExtResource(514); waveIndex++; return 1;
			case 9: ResourceRegistry.getExtResource(518); waveIndex++; return 0;
			default: return 0;
			}
			}
		} else {
			// preload the models of every type this wave can spawn
			for(int i3 = 0; i3 < GameState.spawnTable[wave].length; i3 += 2){
				// A type is loaded when either its start or end spawn chance is positive. Column
				// pair n holds type n, and each case fetches the ids createEntity uses for that
				// type; pair 6 loads nothing, matching createEntity returning null for type 6, and
				// pairs past 7 have no case.
				if(GameState.spawnTable[wave][i3] > 0 || GameState.spawnTable[wave][i3 + 1] > 0){
					switch(i3 >> 1){
					case 0: ResourceRegistry.getExtResource(531); ResourceRegistry.getExtResource(532); ResourceRegistry.getExtResource(527); ResourceRegistry.getExtResource(528); break;
					case 1: ResourceRegistry.getExtResource(529); ResourceRegistry.getExtResource(530); break;
					case 2: ResourceRegistry.getExtResource(533); ResourceRegistry.getExtResource(534); ResourceRegistry.getExtResource(535); break;
					case 3: ResourceRegistry.getExtResource(515); ResourceRegistry.getExtResource(514); ResourceRegistry.getExtResource(518); break;
					case 4: ResourceRegistry.getExtResource(523); ResourceRegistry.getExtResource(524); break;
					case 5: ResourceRegistry.getExtResource(536); ResourceRegistry.getExtResource(537); break;
					case 7: ResourceRegistry.getExtResource(525); ResourceRegistry.getExtResource(526); break;
					}
				}
			}
		}
		return 0;
	}
    
	public static final void activateFromPool(final int wave) {
		if (towers == null){ 
			return;
		} else if(Camera2.getElapsed() > 25 && GameState.missionIndex < 9) {
			return;
		}
		// start at a random tower and walk backwards to the first inactive one
		int index = rng.nextInt(towers.length);
		for(int k = 0; k < towers.length; ++k){
			if(!towers[index].isActive()){
				GameState.spawnCount += 1;
				// Towers restart with zero coordinates, a null scene and time 0, unlike entities
				// reused by spawnEnemy, which take the request's values.
				towers[index].reset(0, 0, 0, 0, 0, 0, null, 0L);
				break;
			}
			index--;
			if(index < 0) index = towers.length - 1;
		}
	}
    
    /**
     * Releases every pooled entity and tower and drops the arrays, so the next spawnEnemy builds
     * its pool from scratch; reseeding rng to 0 and clearing waveIndex make the following run
     * repeat the same random choices and load order.
     */
    public static final void reset()
    {
        typeIds = null;
        if (active != null)
        {
            for (int j = 0; j < active.length; j++)
            {
                // Slots can be null for types createEntity does not build; the tower loop needs no
                // check since initPools fills every slot it allocates.
                if (active[j] != null) active[j].release();
                active[j] = null;
            }
            active = null;
        }
		if (towers != null){
			for (int j = 0; j < towers.length; j++)
            {
                towers[j].release();
                towers[j] = null;
            }
			towers = null;
		}
		rng.setSeed(0L);
		waveIndex = 0;
    }
}
