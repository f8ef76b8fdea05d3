/*
 * Lists image file names in one fixed array whose position is the identifier of each picture. The
 * names are grouped by prefix, with operating-system and product logos first, then devices and
 * networks, locks, flags and folders, stars, vehicles, games and sports, and finally unprefixed
 * names in roughly alphabetical order. The trailing index comments match the order when counting
 * from zero: 0, 25, 30, 35, 40, 45, 46, 51, 56, 61, 64, 69 and 74 each sit beside the entry at
 * that position. Nothing here loads the files; the array only maps an index to a name.
 */
package com.calvovia.constants;

/**
 * Has no instance state; the array is reached through the class name.
 */
public class IconFileNames {
	/**
	 * An index is only the position of a name, so inserting or removing an entry shifts every
	 * later one and makes any index held elsewhere point at a different picture, while appending
	 * at the end leaves earlier indices unchanged. For example, a2_chardevice.png is 25 because 25
	 * names precede it; one more name in the first group would move it to 26. The comma after the
	 * last name is allowed by Java and adds no element.
	 */
	public final static String[] ICON_FILE_NAMES = {
		"a1_aa_qmgr.png",	// 0
		"a1_aix.png",
		"a1_hp.png",
		"a1_ibmlogo-sm2.gif",
		"a1_ibm_i.png",
		"a1_linux_centos-logo.png",
		"a1_linux_debian-2-logo.png",
		"a1_linux_penguin.png",
		"a1_linux_red-hat.png",
		"a1_linux_redhat_logo.png",
		"a1_linux_redhat_penguin.png",
		"a1_linux_fedora.png",
		"a1_linux_suse-linux.png",
		"a1_linux_ubuntu_2_logo.png",
		"a1_linux_ubuntu_logo.png",
		"a1_solaris.png",
		"a1_solaris_2.png",
		"a1_windows_2008.png",
		"a1_windows_vista.png",
		"a1_windows_xp_logo.png",
		"a1_windows_z_10.png",
		"a1_windows_z_10_system_tray_logo.png",
		"a1_zOS2.png",
		"a1_zOS_dino.png",
		"a1_aa_ibmmq.png",
		
		"a2_chardevice.png",	// 25
		"a2_mac.png",
		"a2_raspberrypi.png",
		"a2_my_computer.png",
		"a2_network-local.png",
		"a2_network-server-a.png",	// 30
		"a2_network-server.png",
		"a2_network-workgroup.png",
		"a2_network.png",
		"a2_universal.png",
		"a2_world.png",	// 35
		"a2_www.png",
		"a2_w_ftp.png",
		"a2_w_globe.png",
		"a2_w_network-a.png",
		
		"a3_lock-2.png",	// 40
		"a3_lock-3.png",
		"a3_lock-5.png",
		"a3_lock-open-2.png",
		"a3_lock-open-3.png",
		"a3_lock-open-5.png",	// 45
		
		"a4_flag-black.png",	// 46
		"a4_flag-blue.png",
		"a4_flag-checker.png",
		"a4_flag-gray.png",
		"a4_flag-green.png",
		"a4_flag-pink.png",	// 51
		"a4_flag-purple.png",
		"a4_flag-white.png",
		"a4_flag-yellow.png",
		"a4_flag.png",
		"a4_folder-blue.png",	// 56
		"a4_folder-cyan.png",
		"a4_folder-green.png",
		"a4_folder-grey.png",
		"a4_folder-orange.png",
		"a4_folder-red.png",	// 61
		"a4_folder-violet.png",
		"a4_folder-yellow.png",
		
		"a8_asterisk-orange.png",	// 64
		"a8_asterisk-yellow.png",
		"a8_favorites.png",
		"a8_rating.png",
		"a8_star.png",
		
		"a9_car-red.png",	// 69
		"a9_car-taxi.png",
		"a9_car.png",
		"a9_lorry.png",
		"a9_train-metro.png",
		"a9_train.png",	// 74
		"a9_truck-box.png",
		"a9_truck.png",
		
		"aa_board-game-go.png",
		"aa_board-game.png",
		"aa_bomb.png",
		"aa_game.png",
		"aa_games-8ball.png",
		"aa_ghost.png",
		"aa_magic-tophat.png",
		"aa_sport-basketball.png",
		"aa_sport-cricket.png",
		"aa_sport-football.png",
		"aa_sport-golf.png",
		"aa_sport-soccer.png",
		"aa_sport-tennis.png",
		"aa_sport.png",
		"aa_sports.png",
		"aa_target.png",
		
		"bell.png",
		"block.png",
		"blockdevice.png",
		"blog-blue.png",
		"blog.png",
		"books-brown.png",
		"books.png",
		"briefcase.png",
		"bug-2.png",
		"bug.png",
		"bullet-wrench.png",
		"burn.png",

		"calendar.png",
		"call-start.png",
		"call-stop.png",
		"cat.png",
		"chair.png",
		"clock.png",
		"crown-bronze.png",
		"crown-silver.png",
		"crown.png",
		"cup-tea.png",
		"cup.png",
		"door.png",
		"envelope.png",
		"eye-half.png",
		"eye-red.png",
		"eye.png",
		"fire.png",
		"flag-green-2.png",
		"flashlight.png",
		"flask-empty.png",
		"flask.png",
		"flower.png",
		
		"footprint.png",
		"footprints.png",
		"fork.png",
		"fruit-apple-half.png",
		"fruit-grape.png",
		"fruit-lime.png",
		"fruit-orange.png",
		"fruit.png",

		"gingerbread-man.png",
		"glass-empty.png",
		"glass-narrow.png",
		"glass-wide.png",
		"glass.png",
		"group.png",
		"guitar.png",
		"hamburger.png",
		"hammer.png",
		"hard-hat.png",
		"heart-2.png",
		"heart.png",
		
		"home-medium.png",
		"home-network.png",
		"home.png",
		"house.png",
		
		"jar-empty.png",
		"jar-label.png",
		"jar.png",
		
		"leaf-plant.png",
		"leaf-red.png",
		"leaf-yellow.png",
		"leaf.png",
		"light-bulb-off.png",
		"light-bulb.png",
		"lighthouse.png",
		"lightning.png",
		"luggage.png",
		"magnet-blue.png",
		"magnet.png",
		"mail-attach.png",
		"mail-folder-outbox.png",
		"money-dollar.png",
		"music-beam-16.png",
		"music-beam.png",
		"music.png",
		
		"report.png",
		"rocket-fly.png",
		"rocket.png",
		"rubber-balloon.png",
		"rubber-balloons.png",
		"ruby.png",
		"sofa.png",
		
		"t-shirt-gray.png",
		"t-shirt.png",
		"toolbox.png",
		"traffic-cone.png",
		"traffic-light-green.png",
		"traffic-light-yellow.png",
		"traffic-light-red.png",
		"traffic-light.png",
		"traffic-light-off.png",
		"tree-red.png",
		"tree-yellow.png",
		"tree.png",
		
		"trophy-bronze.png",
		"trophy-silver.png",
		"trophy.png",
		"umbrella.png",
		
		"wafer-gold.png",
		"wafer.png",
	};
}
