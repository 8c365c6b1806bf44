<div class="right-banner">${firstHTML}</div>
<div class="right-banner">${secondHTML}</div>
