/*
 * A Target whose update drifts its entity along x and wraps it, then reshapes the hit area from
 * the entity's offset to the camera. applyDamage adds the hit to health. On the step to zero or
 * below, it swaps in the secondary entity, fires the attachment emitter and raises the kill
 * counters. Once isDead holds, update removes the enemy from its listener and removes both
 * entities from their owners.
 */
package unnamed;

public final class HomingEnemy extends Target {
    public HomingEnemy(Entity primary, Entity secondary, int x, int y, int z, int rotX, int rotY, int rotZ, int health, int baseSize, Emitter attachment, int[] killCounts, int killIndex, long timestamp) {
        super(primary, secondary, x, y, z, rotX, rotY, rotZ, health, baseSize, attachment, killCounts, killIndex, timestamp);
    }

    public final void update(int delta) {
        if (isDead()) {
            listener.remove(this);
            if (primary.owner != null) {
                primary.owner.remove(primary);
            }
            if (attachment != null && attachment.getEntity().owner != null) {
                attachment.getEntity().owner.remove(attachment.getEntity());
            }
        } else {
            // Moves by half the frame delta (a delta of 33 gives 16). Once sizeA() passes 2048, x
            // is put back at -2048 with Y and Z unchanged.
            primary.moveBy(delta >> 1, 0, 0);
            if (primary.sizeA() > 2048) {
                primary.setPosition(-2048, primary.getY(), primary.getZ());
            }
        }
        if (attachment != null && attachment.isRunning()) {
            attachment.update(delta);
        }
        int dx = primary.sizeB() - Camera2.getCameraX();
        int dz = primary.positionZ() - Camera2.getCameraZ();

        // slow down along the axis with the larger distance to the target
        if ((dz < 0 ? -dz : dz) > (dx < 0 ? -dx : dx)) {
            // The >> 12, * 4096, >> 12 chain reduces the chosen extent by (|d| * (Y - 700)) >> 12.
            // For example, dz = -3000 and Y = 1700 give 3000000 >> 12 = 732, so hitHeight =
            // baseSize - 732.
            hitHeight = baseSize - (((((dz < 0 ? -dz : dz) * (primary.getY() - 700)) >> 12) * 4096) >> 12);
            hitWidth = baseSize;
        } else {
            hitWidth = baseSize - (((((dx < 0 ? -dx : dx) * (primary.getY() - 700)) >> 12) * 4096) >> 12);
            hitHeight = baseSize;
        }
    }

    public final void applyDamage(int hit) {
        // An enemy that is already dead returns here, so the kill counter and combo are counted
        // only once.
        if (health <= 0) {
            return;
        }
        health += (hit);

        if (health <= 0) {
            Branch root;
            if ((root = primary.owner) != null) {
                if (secondary != null) {
                    root.remove(primary);
                    root.addChild(secondary);
                    secondary.setPosition(primary.sizeA(), primary.getY(), primary.getZ());
                    secondary.setState((byte) 1);
                } else {
                    primary.setState((byte) 1);
                }
            }
            if (attachment != null) {
                attachment.getEntity().setPosition(primary.sizeA(), primary.getY(), primary.getZ());
                attachment.trigger();
            }
            if (killCounts != null) {
                killCounts[killIndex]++;
            }
            GameState.comboCount++;
        }
    }
}
