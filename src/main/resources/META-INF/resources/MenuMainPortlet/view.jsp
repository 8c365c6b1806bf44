<div class="menu-main">${strMenuMain}</div>
